/*
 * Wraps one libGDX Preferences store, named YahtzeeGame.currentName plus "_params", behind static
 * getters and setters. The constructor must run before any static accessor, because it is the only
 * place that sets prefs. When the "init" key is missing it seeds every default through
 * resetDefaults. Each setter flushes at once, so every single write is saved. Secure strings pass
 * through HttpClient.encode and decode on the way in and out.
 */
package net.lannetec.yahtzee.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.server.api.HttpClient;

public class GamePrefs {
    /**
     * Static and null until a GamePrefs is constructed; a later construction reopens the same
     * named store.
     */
    private static Preferences prefs;

    public GamePrefs() {
        prefs = Gdx.app.getPreferences(YahtzeeGame.currentName + "_params");

        // getLong returns -1 for an absent key and resetDefaults stores 0, so this seeding happens
        // only when "init" is absent or holds -1.
        if (getLong("init") == -1) {
            resetDefaults();
        }
    }

    /**
     * Writes each default one key at a time, flushing after each. "time_bonus" and "first_launch"
     * get the current time. "music" is not set here, so isMusicEnabled reads false until something
     * sets it.
     */
    public static void resetDefaults() {
        setBoolean("sign", false);
        setSoundEnabled(true);
        setNotificationsEnabled(true);
        setRateNew(false);
        setBoolean("is_first_launch", true);
        setLong("init", 0);
        setLong("dices", 0);
        setLong("cup", 0);
        setLong("need_help", 1);
        setLong("time_bonus", System.currentTimeMillis());
        setLong("sdk_init", 0);
        setLong("locale", 0);
        setLong("add_rolls", 10);
        setLong("chips", 1000);
        setString("user_name", "New Player");
        setLong("cup_white", 0);
        setLong("dices_white", 0);
        setLong("first_launch", System.currentTimeMillis());
    }

    public static void setLong(String key, long value) {
        prefs.putLong(key, value);
        prefs.flush();
    }

    /**
     * Because the default is -1, callers cannot tell an absent key from a stored -1;
     * GameUtils.shouldShowRatePrompt relies on this.
     */
    public static long getLong(String key) {
        return prefs.getLong(key, -1L);
    }

    public static void setString(String key, String value) {
        prefs.putString(key, value);
        prefs.flush();
    }

    public static String getString(String key) {
        // An absent key reads as an empty string.
        return prefs.getString(key, "");
    }

    public static void setSecureString(String key, String value) {
        prefs.putString(key, HttpClient.encode(value));
        prefs.flush();
    }

    public static String getSecureString(String key) {
        return HttpClient.decode(prefs.getString(key, ""));
    }

    public static void appendSecureString(String key, String value) {
        // Decodes the whole stored value, appends in plain text and re-encodes the result, so the
        // full string is rewritten on each append.
        setSecureString(key, getSecureString(key) + value);
    }

    public static void setBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
        prefs.flush();
    }

    public static boolean getBoolean(String key) {
        // An absent key reads as false.
        return prefs.getBoolean(key, false);
    }

    public static void setSoundEnabled(boolean value) {
        setBoolean("sound", value);
    }

    public static boolean isSoundEnabled() {
        return getBoolean("sound");
    }

    public static void setMusicEnabled(boolean value) {
        setBoolean("music", value);
    }

    public static boolean isMusicEnabled() {
        return getBoolean("music");
    }

    public static void setNotificationsEnabled(boolean value) {
        setBoolean("notifications", value);
    }

    public static boolean isNotificationsEnabled() {
        return getBoolean("notifications");
    }

    public static void setRateNew(boolean value) {
        setBoolean("is_rate_new", value);
    }

    public static boolean isRateNew() {
        return getBoolean("is_rate_new");
    }
}
