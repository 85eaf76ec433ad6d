/*
 * Game subclass for single-player play that sets mode to SINGLE and returns the minimum score,
 * maximum score and bonus given to its constructor, which takes bonus before level.
 */
package net.lannetec.yahtzee.board;

import net.lannetec.yahtzee.YahtzeeGame;

/** Classic single-player game with min/max scores and configurable bonus. */
public class SingleGame extends Game {
    public int minScore;
    public int maxScore;
    public int bonus;

    public SingleGame(YahtzeeGame yahtzee, String title, int bonus, int level, int minScore, int maxScore) {
        super(yahtzee, title, level);
        mode = Mode.SINGLE;
        this.minScore = minScore;
        this.maxScore = maxScore;
        this.bonus = bonus;
    }

    @Override
    public int getMinScore() {
        return minScore;
    }

    @Override
    public int getMaxScore() {
        return maxScore;
    }

    @Override
    public int getBonus() {
        return bonus;
    }
}
