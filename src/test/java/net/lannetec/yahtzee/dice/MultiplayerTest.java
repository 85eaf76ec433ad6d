package net.lannetec.yahtzee.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.board.MultiGame;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.goalscreen.GameScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
    @Rule
    public final Start start = new Start();

    /** Main, Multiplayer, bet 100, search, a whole match against the server's bot, the result. */
    @Test
    public void playsAMatchForABet() throws Exception {
        start.toMainMenu();
        start.tap("Multiplayer");
        start.run(300);
        start.back();
        start.tap("Start Game");
        start.until(() -> start.screen().getScreenId() != BaseScreen.ScreenId.SEARCH_SCREEN, 15000);
        assertEquals(900, Profile2.getInstance().getChips());
        GameScreen game = (GameScreen) start.screen();
        MultiGame match = (MultiGame) game.config;
        play(game);
        int mine = match.player.getScore(), theirs = match.opponent.getScore();
        System.out.println("match " + mine + ":" + theirs + ", chips 1000 -> " + Profile2.getInstance().getChips());
        assertEquals(BaseScreen.ScreenId.RESULT_SCREEN_MULTI, start.screen().getScreenId());
        assertEquals(mine > theirs ? 1100 : 900, Profile2.getInstance().getChips());
        assertTrue(start.server.received("multiplayer_opponent").size() >= 13);
        assertEquals(theirs, start.server.received("multiplayer_result").get(0).getInt("opponent_scores"));
        assertTrue(start.server.received("keep_alive.php").size() > 30);
    }

    /** Plays the local turns, each in the first open category, until the match ends. */
    private void play(GameScreen game) throws Exception {
        Player local = game.config.player;
        while (start.screen() == game) {
            if (game.engine.currentCup == local && !local.hasFinished() && game.engine.isActive() && game.engine.dice.b == 0) {
                start.tap(game.actionPanel);
                start.run(1500);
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
