/*
 * Plain data holder for a leaderboard record. The constructor copies its fields and starts an
 * empty entries list, which callers fill with per-category Entry values holding a label, add
 * rolls, points and a category.
 */
package net.lannetec.yahtzee.board;

import com.badlogic.gdx.utils.Array;
import net.lannetec.yahtzee.category.ScoreSheet;

/** POJO representing a leaderboard record and the per-category breakdown. */
public class ScoreRecord {
    public static class Entry {
        public String label;
        public int addRolls;
        public int points;
        public ScoreSheet.ScoreCategory category;
    }
    public String name;
    public String team;
    public int score;
    public long timestamp;
    public Array<Entry> entries;
    public String city;
    public String code;

    public ScoreRecord(String name, String team, int score, long timestamp, String city, String code) {
        this.name = name;
        this.team = team;
        this.score = score;
        this.timestamp = timestamp;
        this.city = city;
        this.code = code;
        entries = new Array<>();
    }
}
