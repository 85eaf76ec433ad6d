package net.lannetec.yahtzee.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.a_2;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.board.Die;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.board.SingleGame;
import net.lannetec.yahtzee.category.ScoreTable;
import net.lannetec.yahtzee.goalscreen.BaseScreen.ScreenId;
import net.lannetec.yahtzee.goalscreen.GameScreen;
import net.lannetec.yahtzee.goalscreen.SinglePlayerResultScreen;
import net.lannetec.yahtzee.support.GamePrefs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A single-player game: the start refused over the bet, pause, and the rules and payouts. */
@RunWith(RobolectricTestRunner.class)
public class SingleGameTest {
    @Rule
    public final Start start = new Start();

    private GameScreen toGame() throws Exception {
        start.toMainMenu();
        start.toSingleGame();
        return (GameScreen) start.screen();
    }

    private ScoreTable.ScoreCell cell(int index) {
        return (ScoreTable.ScoreCell) start.find(GameConstants.categoryNames[index]).i();
    }

    @Test
    public void startIsRefusedWhenTheBetExceedsTheChips() throws Exception {
        start.toMainMenu();
        Profile2.getInstance().setChips(10);
        start.toSingleGame();
        assertEquals(ScreenId.POPUP_DIALOG, start.screen().getScreenId());
        assertEquals(10, Profile2.getInstance().getChips());
        assertTrue(start.server.received("single_start").isEmpty());
    }

    @Test
    public void pauseResumesTogglesSoundHelpsAndEndsTheGame() throws Exception {
        GameScreen game = toGame();
        start.back();
        assertEquals(ScreenId.PAUSE_SCREEN, start.screen().getScreenId());
        start.tap("Resume");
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
        assertEquals(975, Profile2.getInstance().getChips());
    }

    /** The rules as ScoreTable and Player code them, with the dice given straight to the table. */
    @Test
    public void rulesScoreEachCategoryBonusesAndPayouts() throws Exception {
        GameScreen game = toGame();
        ScoreTable table = game.diceTray;
        Player player = new Player("p", "1", Player.PlayerType.LOCAL_PLAYER);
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
        for (int[] turn : turns) {
            put(game, table, player, turn);
            table.selectCell(turn[5]);
            table.getDropTarget(player);
            assertEquals(turn[5] == 0 ? 35 : 0, player.upperBonus);
        }
        assertEquals(63, player.upperTotal);
        assertEquals(250, player.lowerTotal);
        assertEquals(348, player.getTotalScore());
        assertTrue(player.hasFinished() == false);

        // Payouts: a score at the goal wins 2 × bet + the target's chips and its add rolls; below
        // it nothing.
        int chips = Profile2.getInstance().getChips(), addRolls = Profile2.getInstance().getAddRolls();
        SingleGame lost = new SingleGame(start.launcher.get().game, "", 220, 25, 50, 1);
        lost.player.lowerTotal = 219;
        new SinglePlayerResultScreen(start.launcher.get().game, lost);
        assertEquals(chips, Profile2.getInstance().getChips());
        SingleGame won = new SingleGame(start.launcher.get().game, "", 220, 25, 50, 1);
        won.player.lowerTotal = 220;
        new SinglePlayerResultScreen(start.launcher.get().game, won);
        assertEquals(chips + 100, Profile2.getInstance().getChips());
        assertEquals(addRolls + 1, Profile2.getInstance().getAddRolls());
    }

    /** Lays five dice before the table as a roll does. */
    private void put(GameScreen game, ScoreTable table, Player player, int[] rolled) {
        a_2<Die> dice = new a_2<>();
        for (int i = 0; i < 5; i++) {
            dice.a(new Die(start.launcher.get().game, 0, rolled[i] - 1, null));
        }
        table.refresh(player);
        table.onDiceChanged(player, dice);
    }
}
