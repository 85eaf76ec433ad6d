/*
 * Starts the game as a new user with the server stub. The splash screen shows first. After ten
 * seconds of the game's clock, the main menu shows. The server stub registers exactly one user,
 * whose id matches the internalID stored in the game's preferences.
 */
package net.lannetec.yahtzee.dice;

import static org.junit.Assert.assertEquals;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.support.GamePrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash screen, assets loaded, the main menu, one user registered. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Start start = new Start();

    @Test
    public void startsToTheMainMenuAsANewUser() throws Exception {
        YahtzeeGame game = start.launch().game;
        assertEquals(BaseScreen.ScreenId.SPLASH_SCREEN, ((BaseScreen) game.getScreen()).getScreenId());
        start.run(10000);
        assertEquals(BaseScreen.ScreenId.MAIN_SCREEN, ((BaseScreen) game.getScreen()).getScreenId());
        assertEquals(1, start.server.users.size());
        assertEquals(start.server.users.keySet().iterator().next(), GamePrefs.getString("internalID"));
    }
}
