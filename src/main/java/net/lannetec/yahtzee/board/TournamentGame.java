/*
 * Game subclass for tournaments that stores the rules and prize text, the end time, the score
 * threshold arrays and a code, and sets mode to TOURNAMENT after the base constructor.
 */
package net.lannetec.yahtzee.board;

import net.lannetec.yahtzee.YahtzeeGame;

/** Tournament wrapper exposing rules, codes and score thresholds. */
public class TournamentGame extends Game {
    public String rulesText;
    public String prizeText;
    public long endTime;
    public int[] minScores;
    public int[] maxScores;
    public String tournamentCode;

    public TournamentGame(YahtzeeGame yahtzee, String title, long endTime, int level,
                          int[] minScores, int[] maxScores, String code) {
        super(yahtzee, title, level);
        this.endTime = endTime;
        this.minScores = minScores;
        this.maxScores = maxScores;
        this.tournamentCode = code;
        mode = Game.Mode.TOURNAMENT;
    }

    @Override
    public int getMinScore() {
        // Only index 0 of minScores and maxScores is read, so each array needs at least one
        // element.
        return minScores[0];
    }

    @Override
    public int getMaxScore() {
        return maxScores[0];
    }

    @Override
    public int getBonus() {
        return 0;
    }
}
