package net.lannetec.yahtzee.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.board.MultiGame;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.category.Card;
import net.lannetec.yahtzee.category.ScoreTable;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.goalscreen.GameScreen;
import net.lannetec.yahtzee.goalscreen.SearchScreen;
import net.lannetec.yahtzee.goalscreen.widgets.PlayerCard;
import net.lannetec.yahtzee.server.stub.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
    @Rule
    public final Start start = new Start();

    /**
     * A won match pays twice the bet and shares; the rematch against the same bot takes the bet
     * once and is played to its result, whose Exit leads to the main menu without a new bet.
     */
    @Test
    public void winsSharesRematchesAndExits() throws Exception {
        GameScreen game = toMatch(false);
        assertEquals(900, LocalProfile.getInstance().getChips());
        MultiGame match = (MultiGame) game.config;
        play(game);
        assertEquals(BaseScreen.ScreenId.RESULT_SCREEN_MULTI, start.screen().getScreenId());
        assertEquals(1100, LocalProfile.getInstance().getChips());
        assertTrue(start.server.received("multiplayer_opponent").size() >= 13);
        assertEquals(match.opponent.getScore(), start.server.received("multiplayer_result").get(0).getInt("opponent_scores"));
        assertTrue(start.server.received("keep_alive.php").size() > 30);
        start.tap("Share Result");
        start.run(100);
        assertEquals("Sharing complete", ShadowToast.getTextOfLatestToast());

        start.tap("Continue");
        start.until(() -> start.screen().getScreenId() == BaseScreen.ScreenId.GAME_SCREEN_MULTI, 15000);
        assertEquals(match.title, start.server.received("multiplayer_search_again").get(0).getString("last_game_id"));
        assertEquals(1000, LocalProfile.getInstance().getChips());
        GameScreen rematch = (GameScreen) start.screen();
        play(rematch);
        assertTrue(rematch.config.player.hasFinished());
        int chips = LocalProfile.getInstance().getChips();
        start.tap("Exit");
        assertEquals(BaseScreen.ScreenId.MAIN_SCREEN, start.screen().getScreenId());
        assertEquals(chips, LocalProfile.getInstance().getChips());
        assertEquals(1, start.server.received("multiplayer_search_again").size());
    }

    /** After a loss the prize card, picked, turns all cards and pays, synced; short of chips Continue is refused. */
    @Test
    public void consolesALossAndRefusesARematchShortOfChips() throws Exception {
        start.toMainMenu();
        LocalProfile.getInstance().setChips(150);
        play(toMatch(true));
        assertEquals(50, LocalProfile.getInstance().getChips());
        Card prize = null;
        for (Card card : start.all(Card.class)) {
            prize = card.getPrize() != null ? card : prize;
        }
        start.tap(prize);
        start.run(1500);
        for (Card card : start.all(Card.class)) {
            assertTrue(card.revealed);
        }
        assertEquals(70, LocalProfile.getInstance().getChips());
        start.until(() -> !start.server.received("points_sync").isEmpty(), 3000);
        assertTrue(start.server.received("points_sync").get(0).getString("history").contains("\"consolation_prize\",\"chips\":20"));
        start.tap("Continue");
        start.run(500);
        assertEquals(BaseScreen.ScreenId.POPUP_DIALOG, start.screen().getScreenId());
        assertTrue(start.server.received("multiplayer_search_again").isEmpty());
    }

    /** The higher die starts; a turn left for its two minutes ends the match, here 0:0, a draw paying nothing. */
    @Test
    public void higherDieStartsAndATurnTimesOut() throws Exception {
        start.toMainMenu();
        SearchScreen search = toSearch();
        botPlays(false);
        start.until(() -> start.screen() != search, 15000);
        GameScreen game = (GameScreen) start.screen();
        MultiGame match = (MultiGame) game.config;
        int mine = ((PlayerCard) Start.get(SearchScreen.class, search, "playerCard")).score;
        int theirs = ((PlayerCard) Start.get(SearchScreen.class, search, "opponentCard")).score;
        assertEquals(mine > theirs, match.player.firstMove);
        assertEquals(mine < theirs, match.opponent.firstMove);
        assertEquals(mine > theirs ? match.player : match.opponent, game.engine.currentPlayer);
        start.until(() -> start.screen().getScreenId() == BaseScreen.ScreenId.RESULT_SCREEN_MULTI, 135000);
        assertEquals(BaseScreen.ScreenId.RESULT_SCREEN_MULTI, start.screen().getScreenId());
        assertTrue(start.find("DRAW") != null);
        assertEquals(900, LocalProfile.getInstance().getChips());
    }

    /** The twelfth keep-alive in a row that fails ends the match as broken off; the bet stays lost. */
    @Test
    public void keepAliveFailuresEndTheMatch() throws Exception {
        toMatch(false);
        start.server.matches.clear();
        start.until(() -> !start.server.received("terminated").isEmpty(), 20000);
        assertEquals(BaseScreen.ScreenId.PRE_MULTI_SCREEN, start.screen().getScreenId());
        assertEquals("by_error", start.server.received("terminated").get(0).getString("cause"));
        assertEquals(900, LocalProfile.getInstance().getChips());
    }

    /** From the main menu to Multiplayer's search at bet 100. */
    private SearchScreen toSearch() throws Exception {
        start.tap("Multiplayer");
        start.run(300);
        start.back();
        start.tap("Start Game");
        return (SearchScreen) start.screen();
    }

    /** Main menu (unless shown), search, the bot's moves set, until the match starts. */
    private GameScreen toMatch(boolean botWins) throws Exception {
        if (start.launcher == null) {
            start.toMainMenu();
        }
        toSearch();
        botPlays(botWins);
        start.until(() -> start.screen().getScreenId() != BaseScreen.ScreenId.SEARCH_SCREEN, 15000);
        return (GameScreen) start.screen();
    }

    /**
     * Sets the bot's move of each round in the server's match: its categories in order, with five
     * sixes, or with dice that score nothing there (chance: 7).
     */
    private void botPlays(boolean sixes) throws Exception {
        start.until(() -> !start.server.matches.isEmpty(), 5000);
        GameServer.Match match = start.server.matches.values().iterator().next();
        int round = 1;
        for (int i = 0; i < 15; i++) {
            int a = (i + 1) % 6 + 1, b = (i + 2) % 6 + 1;
            int[] dice = sixes ? new int[] {6, 6, 6, 6, 6} : i < 6 ? new int[] {a, a, b, b, a} : i == 14 ? new int[] {1, 1, 1, 2, 2} : new int[] {1, 1, 2, 2, 4};
            if (i != 6 && i != 7) {
                match.moves.put(round++, new JSONObject().put("dices", new JSONArray(dice)).put("combo", ScoreTable.categoryKeys[i]));
            }
        }
    }

    /** Plays the local turns, each in the first open category, until the match ends. */
    private void play(GameScreen game) throws Exception {
        Player local = game.config.player;
        while (start.screen() == game) {
            if (game.engine.currentPlayer == local && !local.hasFinished() && game.engine.isActive() && game.engine.dice.size == 0) {
                start.tap(game.actionPanel);
                start.run(1500);
                if (game.engine.dice.size == 0) {
                    continue; // a banner took the tap: no roll, so no cell yet
                }
                int cell = 0;
                while (local.categoryScores[cell] >= 0 || cell == 6 || cell == 7) {
                    cell++;
                }
                start.tap(start.find(GameConstants.categoryNames[cell]));
                start.tap(start.find("Confirm"));
            }
            start.run(500);
        }
    }
}
