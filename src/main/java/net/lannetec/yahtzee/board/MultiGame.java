/*
 * Game subclass for head-to-head play: it keeps the opponent, sets mode to MULTI after the base
 * constructor, and reports 0 for minimum score, maximum score and bonus.
 */
package net.lannetec.yahtzee.board;

import net.lannetec.yahtzee.YahtzeeGame;

/** Head-to-head match against an opponent. */
public class MultiGame extends Game {
    public String label;
    public Player opponent;

    public MultiGame(YahtzeeGame yahtzee, String title, int level, Player opponent) {
        super(yahtzee, title, level);
        this.opponent = opponent;

        mode = Mode.MULTI;
    }

    @Override
    public int getMinScore() {
        return 0;
    }

    @Override
    public int getMaxScore() {
        return 0;
    }

    @Override
    public int getBonus() {
        return 0;
    }
}
