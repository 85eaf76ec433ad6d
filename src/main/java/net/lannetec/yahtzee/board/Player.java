package net.lannetec.yahtzee.board;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

import net.lannetec.yahtzee.category.ScoreTable;

/**
 * One side of a match: who plays, the rolls of the current turn and the score card. GameTable
 * drives the turns and ScoreTable writes the scores. The first roll of a turn is free, each
 * further roll spends one add roll from the wallet, and a turn has at most 3 rolls.
 */
public class Player implements GameTable.CategoryView {

    public enum PlayerType {
        LOCAL_PLAYER, REMOTE_1
    }

    public enum RollMode {
        /** First roll of the turn, free */
        SIMPLE,
        /** A further roll, paid with one add roll */
        ADD_ROLL,
        /** All 3 rolls of the turn are used */
        LIMIT_ADD_ROLL,
        /** The wallet holds no add roll for a further roll */
        NO_ADD_ROLL
    }

    /** Only the local player has a profile, which holds the add rolls wallet. */
    public LocalProfile profile;
    public String userName;
    public PlayerType type;
    public com.badlogic.gdx.graphics.g2d.Sprite avatar;
    public int cupIndex, diceIndex;
    /** Above 0 for a bot, which gets no panel updates. */
    public int botLevel;
    /** Rolls made in the current turn. */
    public int rollCount;
    /** Add rolls spent in this game. */
    public int addRolls;
    /** Section totals without the upper bonus; ScoreTable rebuilds them after every turn. */
    public int upperTotal, lowerTotal, upperBonus;
    /** Score by ScoreTable cell index, -1 while unscored. */
    public int[] categoryScores = new int[ScoreTable.categoryKeys.length];
    /** Set on the player who makes the first move of a match. */
    public boolean firstMove;
    private boolean current, completed;
    private org.json.JSONArray history = new org.json.JSONArray();

    public Player(String name, String id, PlayerType type) {
        this.userName = name;
        this.type = type;
        Arrays.fill(categoryScores, -1);
    }

    public boolean startsFirst() {
        return firstMove;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isCurrent() {
        return current;
    }

    public void startTurn() {
        rollCount = 0;
    }

    public RollMode getRollMode() {
        if (rollCount == 0)
            return RollMode.SIMPLE;
        if (rollCount >= 3)
            return RollMode.LIMIT_ADD_ROLL;
        if (getAddRolls() <= 0)
            return RollMode.NO_ADD_ROLL;
        return RollMode.ADD_ROLL;
    }

    /**
     * The wallet of the local player. An opponent's wallet is not known here, so it never stops
     * one of the rolls the turn still allows.
     */
    public int getAddRolls() {
        return profile != null ? profile.getAddRolls() : 3 - rollCount;
    }

    public boolean hasFinished() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /** Adds the category scored in a turn to the game's history. */
    public void recordCategory(String key, int score) {
        try {
            org.json.JSONObject move = new org.json.JSONObject();
            move.put("combo", key);
            move.put("score", score);
            history.put(move);
        } catch (org.json.JSONException e) {
        }
    }

    public void setCellScore(int index, int score) {
        categoryScores[index] = score;
    }

    public int getTotalScore() {
        return upperTotal + upperBonus + lowerTotal;
    }

    public int getScore() {
        return getTotalScore();
    }

    public int getScores() {
        return getTotalScore();
    }

    public org.json.JSONArray getHistory() {
        return history;
    }

    public String getName() {
        return userName;
    }

    @Override
    public void refresh(Player player) {
    }

    /**
     * Counts each roll of this player's turn. Every roll after the first spends one add roll from
     * the local wallet.
     */
    @Override
    public void onDiceChanged(Player player, Array<Die> dice) {
        if (player != this)
            return;
        rollCount++;
        if (rollCount > 1 && profile != null) {
            profile.setAddRolls(profile.getAddRolls() - 1);
            addRolls++;
        }
    }

    @Override
    public void update(Player player, float elapsed) {
    }

    @Override
    public void onTurnStart(Player player, Player other, Game game) {
    }

    @Override
    public Vector2 getDropTarget(Player player) {
        return null;
    }

    @Override
    public ScoreTable.BonusState getCategoryKind(Player player) {
        return null;
    }
}
