package net.lannetec.yahtzee.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.math.k;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.board.MultiGame;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.goalscreen.GameScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
    private final Start start = new Start();

    @After
    public void stopServer() {
        start.server.stop();
    }

    /** Main, Multiplayer, bet 100, search, a whole match against the server's bot, the result. */
    @Test
    public void playsAMatchForABet() throws Exception {
        start.launch();
        start.run(9000);
        start.tap("Multiplayer");
        start.run(300);
        start.back();
        start.tap("Start Game");
        for (int t = 0; t < 50 && start.screen().getScreenId() == BaseScreen.ScreenId.SEARCH_SCREEN; t++) {
            start.run(300);
        }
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
