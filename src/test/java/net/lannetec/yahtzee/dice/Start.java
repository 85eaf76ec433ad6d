package net.lannetec.yahtzee.dice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f_2;
import com.badlogic.gdx.math.k;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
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

    public BaseScreen screen() {
        return (BaseScreen) launcher.get().game.getScreen();
    }

    /** The first actor on the current screen that shows this text, or null. */
    public b_2 find(String text) {
        return find(screen().stage.c(), text);
    }

    private b_2 find(com.badlogic.gdx.utils.a_2<b_2> actors, String text) {
        for (int i = 0; i < actors.b; i++) {
            b_2 actor = actors.a(i);
            if (actor instanceof com.badlogic.gdx.f.a.b.i && text.equals(((com.badlogic.gdx.f.a.b.i) actor).F().toString())) {
                return actor;
            }
            b_2 found = actor instanceof e ? find(((e) actor).H(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the middle of the actor as a finger does: down and up on the game view, then a frame. */
    public void tap(b_2 actor) throws Exception {
        k p = actor.b(new k(actor.o() / 2, actor.p() / 2));
        // Inverts the screen's own viewport mapping, which is linear: screen (0,0) and (100,100).
        java.lang.reflect.Field field = com.badlogic.gdx.f.a.h.class.getDeclaredField("viewport");
        field.setAccessible(true);
        com.badlogic.gdx.utils.c.c viewport = (com.badlogic.gdx.utils.c.c) field.get(screen().stage);
        k a = viewport.unproject(new k(0, 0)), b = viewport.unproject(new k(100, 100));
        float x = (p.d - a.d) * 100 / (b.d - a.d), y = (p.e - a.e) * 100 / (b.e - a.e);
        long now = SystemClock.uptimeMillis();
        launcher.get().a.s().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        launcher.get().a.s().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(100);
    }

    public void tap(String text) throws Exception {
        tap(find(text));
    }

    public void back() throws InterruptedException {
        launcher.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(100);
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        launch();
        run(Long.getLong("yahtzee.seconds", 20) * 1000);
        server.stop();
    }
}
