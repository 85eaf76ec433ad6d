/*
 * Returns the text for the current locale from arrays of languages. loadLocale reads the index
 * from GamePrefs, and an index at or beyond an array's length is reset to 0 for all later calls.
 */
package net.lannetec.yahtzee.localization;

import net.lannetec.yahtzee.support.GamePrefs;

public class LocalizedTexts implements Texts
{
	private static int localeIndex;
	
	public static void loadLocale()
	{
		localeIndex = (int)GamePrefs.getLong("locale");
	}

	public static String pick(String[] texts) {
		if (localeIndex >= texts.length)
			localeIndex = 0;
		return texts[localeIndex];
	}
	
	public static String pickAt(String[][] texts, int which) {
		if (localeIndex >= texts.length)
			localeIndex = 0;
		if (which >= texts[localeIndex].length) 
			throw new ArrayIndexOutOfBoundsException("in this array: " + texts[localeIndex][0]);
		return texts[localeIndex][which];
	}
}
