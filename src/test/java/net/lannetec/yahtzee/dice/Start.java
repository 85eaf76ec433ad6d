package net.lannetec.yahtzee.dice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.server.stub.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the host's part. It runs AndroidLauncher under Robolectric with the game-server
 * stand-in on a loopback port, lets the frame loop run for -Dyahtzee.seconds (20) and prints the
 * game's log, where the launcher names each screen it shows. Tests start the game the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public GameServer server;
    public ActivityController<AndroidLauncher> launcher;

    public AndroidLauncher launch() throws Exception {
        server = GameServer.start(0);
        System.setProperty("yahtzee.server", server.url());
        YahtzeeGame.soundEnabled = true; // the game's debug-log switch
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
        return launcher.get();
    }

    /** Lets frames and replies run for the given time of the game's clock. */
    public void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 16) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        launch();
        run(Long.getLong("yahtzee.seconds", 20) * 1000);
        server.stop();
    }
}
