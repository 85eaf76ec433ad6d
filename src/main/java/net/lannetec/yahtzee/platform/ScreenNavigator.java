/*
 * Switches screens, either directly or with a screen to go back to.
 */
package net.lannetec.yahtzee.platform;

import net.lannetec.yahtzee.goalscreen.BaseScreen;

public interface ScreenNavigator
{
	void showScreen(BaseScreen screen);
	void showScreenWithBack(BaseScreen backScreen, BaseScreen nextScreen);
}
