/*
 * Plays single-player games through the launched app with the Start rule, tapping actors and
 * pressing back as a player does. toGame must run first: it installs a seeded generator whose
 * six-sided draws come from the faces queue, so roll() fixes what each throw shows. Tests then
 * check the player's scores, the profile's chips and add rolls, and the JSON messages the server
 * stub received. The last test feeds dice straight to ScoreTable to check each category, the joker
 * and upper bonuses and a lost game's payout.
 */
package net.lannetec.yahtzee.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayDeque;
import java.util.List;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.board.Die;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.board.SingleGame;
import net.lannetec.yahtzee.category.ScoreTable;
import net.lannetec.yahtzee.goalscreen.BaseScreen.ScreenId;
import net.lannetec.yahtzee.goalscreen.GameScreen;
import net.lannetec.yahtzee.goalscreen.SinglePlayerResultScreen;
import net.lannetec.yahtzee.goalscreen.TurnBanner;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A single-player game: the turn, the game against a goal, its leaderboard, pause; the rules. */
@RunWith(RobolectricTestRunner.class)
public class SingleGameTest {
    /**
     * After each test the rule stops the server stub and empties the stored purchases, so the next
     * test starts as a new install.
     */
    @Rule
    public final Start start = new Start();
    /** The faces the next rolls show, in order; the game draws the rest itself. */
    private final ArrayDeque<Integer> faces = new ArrayDeque<>();

    private GameScreen toGame() throws Exception {
        start.toMainMenu();
        // A null owner sets the static field, so every later draw in the game goes through this
        // generator.
        Start.set(GameUtils.class, null, "random", new RandomXS128(1) {
            @Override
            public int nextInt(int bound) {
                // Faces are 1 to 6 but draws are 0 to 5: a queued 6 returns 5. Once the queue is
                // empty, or for any other bound, the seeded generator answers.
                return bound == 6 && !faces.isEmpty() ? faces.poll() - 1 : super.nextInt(bound);
            }
        });
        start.toSingleGame();
        return (GameScreen) start.screen();
    }

    /**
     * The faces are queued before the tap, one per die thrown, in draw order; if fewer are given,
     * the rest come from the seed.
     */
    private void roll(GameScreen game, int... rolled) throws Exception {
        for (int face : rolled) {
            faces.add(face);
        }
        start.tap(game.actionPanel);
        // Gives the throw time to settle before the banner check.
        start.run(1500);
        // A Yahtzee or joker banner covers the screen until it fades by itself.
        start.until(() -> start.all(TurnBanner.class).isEmpty(), 3000);
    }

    /** A die on the board (not held) showing this face. */
    private Die die(GameScreen game, int face) {
        for (int i = 0; i < game.engine.dice.size; i++) {
            Die die = game.engine.dice.get(i);
            // A held die leaves the engine for the tray, so the parent check skips it, and the
            // first board die with that face is returned.
            if (die.getParent() == game.engine && die.getFaceIndex() == face - 1) {
                return die;
            }
        }
        return null;
    }

    /** The hint banner shows this text; a tap on it closes it, as a player does. */
    private void hint(String text) throws Exception {
        assertNotNull(start.find(text));
        start.tap(text);
        assertNull(start.find(text));
    }

    private ScoreTable.ScoreCell cell(int index) {
        // Labels are looked up by category name; the label's parent is its score cell, indexed as
        // in GameConstants.categoryNames.
        return (ScoreTable.ScoreCell) start.find(GameConstants.categoryNames[index]).getParent();
    }

    private void score(String cell) throws Exception {
        start.tap(cell);
        start.tap("Confirm");
        // Waits for the turn to pass to the next one before the next roll.
        start.run(2000);
    }

    /** Plays 13 turns, one roll each but the last, which holds two sixes and rolls again. */
    private void playWinningGame(GameScreen game) throws Exception {
        int[][] rolls = {{1, 1, 1, 2, 3}, {2, 2, 4, 5, 6}, {3, 3, 3, 3, 1}, {4, 4, 4, 1, 2}, {5, 5, 5, 1, 2},
                {6, 6, 6, 6, 1}, {2, 2, 2, 5, 5}, {6, 6, 6, 6, 2}, {3, 3, 5, 5, 5}, {1, 2, 3, 4, 6},
                {2, 3, 4, 5, 6}, {4, 4, 4, 4, 4}};
        // Indices 6 and 7 are never scored; Chance (14) is left for the last turn. The totals are:
        // upper 3+4+12+12+15+24 = 70, plus 35 bonus; lower 16+26+25+30+40+50 plus Chance 28,
        // giving 320.
        int[] cells = {0, 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13};
        for (int i = 0; i < rolls.length; i++) {
            roll(game, rolls[i]);
            score(GameConstants.categoryNames[cells[i]]);
        }
        roll(game, 6, 6, 1, 2, 3);
        // The second tap finds the other six, because the first one has left the board.
        start.tap(die(game, 6));
        start.tap(die(game, 6));
        // The three free dice show 6, 5, 5, so Chance is 6+6+6+5+5 = 28.
        roll(game, 6, 5, 5);
        score("Chance");
        start.run(3000);
    }

    @Test
    public void aTurnRollsHoldsAndScoresTheSelectedCell() throws Exception {
        GameScreen game = toGame();
        Player player = game.config.player;
        // Confirming before any roll only shows a hint.
        start.tap("Confirm");
        hint("Throw dice first");

        roll(game, 6, 6, 4, 2, 3);
        start.tap(die(game, 6));
        // One tap moves a die into the tray and a tap there puts it back.
        assertEquals(1, game.engine.tray.getChildren().size);
        start.tap(game.engine.tray.getChildren().get(0));
        assertEquals(0, game.engine.tray.getChildren().size);
        start.tap(die(game, 6));
        start.tap(die(game, 6));
        roll(game, 6, 6, 6);
        assertEquals(ScoreTable.BonusState.YAHTZEE, game.diceTray.getCategoryKind(player));
        roll(game, 6, 6, 6);
        // After three rolls the profile reads 8 add rolls, and the next tap is refused with "Limit
        // Add Rolls".
        assertEquals(3, player.rollCount);
        assertEquals(8, LocalProfile.getInstance().getAddRolls());
        start.tap(game.actionPanel);
        hint("Limit Add Rolls");
        start.tap("Confirm");
        hint("Select category first");
        score("Yahtzee");
        assertEquals(50, player.getTotalScore());
        assertNotNull(start.find("50"));

        // An empty wallet refuses the second roll; a further Yahtzee is a joker worth 100 more.
        LocalProfile.getInstance().setAddRolls(0);
        roll(game, 2, 2, 2, 2, 2);
        assertEquals(ScoreTable.BonusState.JOKER, game.diceTray.getCategoryKind(player));
        assertEquals(40, cell(12).getScore());
        start.tap(game.actionPanel);
        hint("No Add Rolls");
        score("L. Straight");
        assertEquals(190, player.getTotalScore());

        roll(game, 1, 2, 3, 4, 5);
        for (int face = 1; face <= 5; face++) {
            start.tap(die(game, face));
        }
        start.tap(game.actionPanel);
        // Even with an empty wallet, the all-held hint is the one shown. The refused throw leaves
        // the count at 1.
        hint("All dice on held");
        assertEquals(1, player.rollCount);
    }

    @Test
    public void aWonGameIsPaidAndShowsItsLeaderboardByPeriod() throws Exception {
        GameScreen game = toGame();
        // The 25 bet sent in single_start has already been taken from the chips.
        assertEquals(975, LocalProfile.getInstance().getChips());
        assertEquals(25, start.server.received("single_start").get(0).getInt("bet"));
        playWinningGame(game);

        assertEquals(ScreenId.RESULT_SCREEN_SINGLE, start.screen().getScreenId());
        assertNotNull(start.find("WIN"));
        assertNotNull(start.find("320"));
        assertNotNull(start.find("/220"));
        // The win of 320 against 220 pays back twice the bet plus 50 chips, and one add roll,
        // which the result message reports too.
        assertEquals(975 + 2 * 25 + 50, LocalProfile.getInstance().getChips());
        assertEquals(9 + 1, LocalProfile.getInstance().getAddRolls());
        JSONObject result = start.server.received("single_result").get(0);
        assertEquals(320, result.getInt("scores"));
        assertEquals(220, result.getInt("target"));
        assertEquals(1, result.getInt("addrolls"));
        assertNotNull(start.find("1. " + LocalProfile.getInstance().getUserName()));

        start.tap("Week");
        start.run(500);
        start.tap("All Time");
        start.run(500);
        List<JSONObject> asked = start.server.received("single_leaderboard");
        // Each period tab sends its own leaderboard request, in the order tapped.
        assertEquals("week", asked.get(0).getString("period"));
        assertEquals("all_time", asked.get(1).getString("period"));
    }

    @Test
    public void startIsRefusedWhenTheBetExceedsTheChips() throws Exception {
        start.toMainMenu();
        LocalProfile.getInstance().setChips(10);
        start.toSingleGame();
        // With 10 chips against a bet of 25, a dialog shows; the chips stay as they were and no
        // start message is sent.
        assertEquals(ScreenId.POPUP_DIALOG, start.screen().getScreenId());
        assertEquals(10, LocalProfile.getInstance().getChips());
        assertTrue(start.server.received("single_start").isEmpty());
    }

    @Test
    public void pauseResumesTogglesSoundHelpsAndEndsTheGame() throws Exception {
        GameScreen game = toGame();
        start.back();
        assertEquals(ScreenId.PAUSE_SCREEN, start.screen().getScreenId());
        start.tap("Resume");
        // Resume returns to the same game screen object, not a new game.
        assertEquals(game, start.screen());
        start.back();
        boolean sound = GamePrefs.isSoundEnabled();
        start.tap(start.find("Sound: " + (sound ? "On" : "Off")));
        assertEquals(!sound, GamePrefs.isSoundEnabled());
        start.tap("Help");
        assertNotNull(start.openedUrl());
        start.tap("End Game");
        start.run(2000);
        assertEquals(ScreenId.PRE_SINGLE_SCREEN, start.screen().getScreenId());
        JSONObject ended = start.server.received("terminated").get(0);
        assertEquals("singleplayer", ended.getString("game_type"));
        assertEquals("by_user", ended.getString("cause"));
        // Ending the game reports a user termination and leaves the bet taken.
        assertEquals(975, LocalProfile.getInstance().getChips());
    }

    /** The rules as ScoreTable and Player code them, with the dice given straight to the table. */
    @Test
    public void rulesScoreEachCategoryBonusesAndPayouts() throws Exception {
        GameScreen game = toGame();
        ScoreTable table = game.diceTray;
        Player player = new Player("p", "1", Player.PlayerType.LOCAL_PLAYER);
        // Each row pairs five dice with the score every open cell offers, in this order. For
        // 3,3,3,5,5: three of a kind 19, full house 25, chance 19. For 2,3,4,5,2: a small straight
        // 30, even out of order. Five sixes: Yahtzee 50, full house 0.
        int[] open = {0, 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13, 14};
        int[][][] rolls = {
                {{3, 3, 3, 5, 5}, {0, 0, 9, 0, 10, 0, 19, 0, 25, 0, 0, 0, 19}},
                {{1, 2, 3, 4, 6}, {1, 2, 3, 4, 0, 6, 0, 0, 0, 30, 0, 0, 16}},
                {{2, 3, 4, 5, 2}, {0, 4, 3, 4, 5, 0, 0, 0, 0, 30, 0, 0, 16}},
                {{3, 4, 5, 6, 6}, {0, 0, 3, 4, 5, 12, 0, 0, 0, 30, 0, 0, 24}},
                {{1, 2, 3, 4, 5}, {1, 2, 3, 4, 5, 0, 0, 0, 0, 30, 40, 0, 15}},
                {{2, 2, 2, 2, 5}, {0, 8, 0, 0, 5, 0, 13, 13, 0, 0, 0, 0, 13}},
                {{6, 6, 6, 6, 6}, {0, 0, 0, 0, 0, 30, 30, 30, 0, 0, 0, 50, 30}}};
        for (int[][] roll : rolls) {
            put(game, table, player, roll[0]);
            for (int i = 0; i < open.length; i++) {
                assertEquals("cell " + open[i], roll[1][i], cell(open[i]).getScore());
            }
        }
        // Yahtzee, then two jokers (+100 each) scored in the upper cells, then the upper bonus:
        // none at 62, 35 at 63.
        int[][] turns = {{6, 6, 6, 6, 6, 13}, {6, 6, 6, 6, 6, 5}, {5, 5, 5, 5, 5, 4}, {3, 2, 2, 4, 6, 1},
                {3, 1, 4, 4, 6, 2}, {1, 4, 4, 6, 6, 0}};
        // Each turn holds five dice and the cell to score. Sixes in Yahtzee give 50, then sixes
        // and fives score as jokers for 30+100 and 25+100. The last three turns add 4, 3 and 1, so
        // upper goes 62 to 63 only on the final turn (cell 0). Lower ends at 50+200 = 250, and
        // 63+35+250 = 348.
        for (int[] turn : turns) {
            put(game, table, player, turn);
            table.selectCell(turn[5]);
            // The cell picked above is scored by this call; the player's totals change only after
            // it.
            table.getDropTarget(player);
            assertEquals(turn[5] == 0 ? 35 : 0, player.upperBonus);
        }
        assertEquals(63, player.upperTotal);
        assertEquals(250, player.lowerTotal);
        assertEquals(348, player.getTotalScore());
        // Six of the thirteen cells are filled, so the game has not finished.
        assertTrue(player.hasFinished() == false);

        // Payouts: a score one below the goal pays nothing.
        int chips = LocalProfile.getInstance().getChips(), addRolls = LocalProfile.getInstance().getAddRolls();
        // A game with target 220 and bet 25; a score of 219 is one short.
        SingleGame lost = new SingleGame(start.launcher.get().game, "", 220, 25, 50, 1);
        lost.player.lowerTotal = 219;
        // Building the result screen settles the payout; nothing is paid for a loss.
        new SinglePlayerResultScreen(start.launcher.get().game, lost);
        assertEquals(chips, LocalProfile.getInstance().getChips());
        assertEquals(addRolls, LocalProfile.getInstance().getAddRolls());
    }

    /** Lays five dice before the table as a roll does. */
    private void put(GameScreen game, ScoreTable table, Player player, int[] rolled) {
        Array<Die> dice = new Array<>();
        for (int i = 0; i < 5; i++) {
            // Each die's face index is the face minus one, as in the seeded generator.
            dice.add(new Die(start.launcher.get().game, 0, rolled[i] - 1, null));
        }
        table.refresh(player);
        table.onDiceChanged(player, dice);
    }
}
