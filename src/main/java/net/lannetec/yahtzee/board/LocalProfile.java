/*
 * Stores the local player's name, add rolls, chips and time-bonus end in GamePrefs through one
 * lazily created instance. Only the user name is cached in memory; the counters are read from and
 * written to preferences on each call. The grant methods add to a counter and append a JSON-like
 * record to the secure history string.
 */
package net.lannetec.yahtzee.board;

import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * Simple singleton profile storage that persists key user attributes
 * (name, add rolls, chips and timebonus) through {@link GamePrefs}.
 */
public class LocalProfile {
    private static LocalProfile instance;

    protected String userName;

    public String getUserName() {
        // A null or empty cached name is reloaded from preferences on each call until a non-empty
        // one is held.
        if (userName == null || userName.isEmpty()) {
            userName = GamePrefs.getString("user_name");
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        GamePrefs.setString("user_name", userName);
    }

    public int getAddRolls() {
        return (int) GamePrefs.getLong("add_rolls");
    }

    public void grantAddRolls(int addRolls, String name) {
        setAddRolls(getAddRolls() + addRolls);
        StringBuffer sb = new StringBuffer();
        // Each record ends with a comma, e.g. the name bonus with 3 rolls gives
        // {"type":"bonus","chips":0,"addrolls":3},.
        sb.append("{\"type\":\"").append(name)
                .append("\",\"chips\":").append(0).append(",\"addrolls\":").append(addRolls)
                .append("},");
        GamePrefs.appendSecureString("history", sb.toString());
        sb.setLength(0);
    }

    public void setAddRolls(int addRolls) {
        // Negative totals are stored as 0, so a grant that would go below zero leaves 0.
        GamePrefs.setLong("add_rolls", Math.max(addRolls, 0));
    }

    public int getChips() {
        // A negative stored value is replaced by 1000 before it is read.
        if (GamePrefs.getLong("chips") < 0) GamePrefs.setLong("chips", 1000);
        return (int) (GamePrefs.getLong("chips"));
    }

    public void grantChips(int chips, String name) {
        setChips(getChips() + chips);
        StringBuffer sb = new StringBuffer();
        sb.append("{\"type\":\"").append(name)
                .append("\",\"chips\":").append(chips).append(",\"addrolls\":").append(0)
                .append("},");
        GamePrefs.appendSecureString("history", sb.toString());
        sb.setLength(0);
    }

    public void setChips(int chips) {
        GamePrefs.setLong("chips", Math.max(chips, 0));
    }

    public void startTimeBonus(long callbackTime) {
        // Stores the absolute end time in milliseconds; getTimeBonusRemaining subtracts the
        // current time and floors the result at 0.
        GamePrefs.setLong("time_bonus", (System.currentTimeMillis() + callbackTime));
    }

    public long getTimeBonusRemaining() {
        return Math.max(GamePrefs.getLong("time_bonus") - System.currentTimeMillis(), 0);
    }

    public String getTimeBonusText() {
        long timeDiff = getTimeBonusRemaining();
        return GameUtils.formatTime(timeDiff);
    }

    public static LocalProfile getInstance() {
        if (instance == null) instance = new LocalProfile();
        return instance;
    }
}
