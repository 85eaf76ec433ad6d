/*
 * Holds the settings that every game mode shares and builds the local player from stored
 * preferences. The constructor creates the Player, and loadPlayer then copies the profile, the cup
 * and dice indices and the user name onto it. Subclasses set mode after this constructor returns
 * and supply the score limits and bonus through the abstract getters.
 */
package net.lannetec.yahtzee.board;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.support.GamePrefs;

/**
 * Base container for everything required to play a game: information shown
 * to the player (title, level) and the local player instance driving
 * scores/state.
 */
public abstract class Game {

    public String title;
    public int level;

    public Mode mode;
    /**
     * GameTable reads this as the match clock and resets it to 0 when a table is built.
     */
    public float elapsed;
    public Player player;

    public enum Mode {
        SINGLE, MULTI, TOURNAMENT
    }

    public Game(YahtzeeGame yahtzee, String title, int level) {
        this.title = title;
        this.level = level;
        player = new Player(LocalProfile.getInstance().getUserName(),
                GamePrefs.getString("internalID"), Player.PlayerType.LOCAL_PLAYER);
        loadPlayer(yahtzee);
    }

    public void loadPlayer(YahtzeeGame yahtzee) {
        player.profile = yahtzee.localProfile;
        // The stored longs are narrowed to int with a cast.
        player.cupIndex = (int) GamePrefs.getLong("cup");
        player.diceIndex = (int) GamePrefs.getLong("dices");
        player.userName = LocalProfile.getInstance().getUserName();
    }

    public int getLevel() {
        return level;
    }

    public abstract int getMinScore();
    public abstract int getMaxScore();
    public abstract int getBonus();
}
