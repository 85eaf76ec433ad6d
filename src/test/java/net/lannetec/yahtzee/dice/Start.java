package net.lannetec.yahtzee.dice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.math.Vector2;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.dice.billing.util.BillingHelper;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.server.stub.GameServer;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the host's part. It runs AndroidLauncher under Robolectric with the game-server
 * stand-in on a loopback port, lets the frame loop run for -Dyahtzee.seconds (20) and prints the
 * game's log, where the launcher names each screen it shows. Tests start the game the same way,
 * with a Start as their rule, which stops the server after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends ExternalResource {
    public GameServer server;
    public ActivityController<AndroidLauncher> launcher;

    @Override
    protected void after() {
        server.stop();
        // The next test is a new install: the store holds no purchase.
        try {
            ((List<?>) get(BillingHelper.class, null, "owned")).clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public AndroidLauncher launch() throws Exception {
        serve();
        return launch(null);
    }

    /** Starts the server stand-in and points the game at it. */
    public GameServer serve() throws Exception {
        server = GameServer.start(0);
        System.setProperty("yahtzee.server", server.url());
        return server;
    }

    /** Starts the activity, with this intent or, if null, a plain launch. */
    public AndroidLauncher launch(Intent intent) {
        YahtzeeGame.debugLogging = true; // the game's debug-log switch
        launcher = Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
        return launcher.get();
    }

    public void toMainMenu() throws Exception {
        launch();
        run(9000);
        assertEquals(BaseScreen.ScreenId.MAIN_SCREEN, screen().getScreenId());
    }

    /** Main menu → Single player (the first-launch question declined) → Start Game with target 0, bet 25. */
    public void toSingleGame() throws Exception {
        tap("Single player");
        back();
        tap("Start Game");
        run(1000);
    }

    /** Lets frames and replies run for the given time of the game's clock. */
    public void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 16) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Lets frames run until done holds (a server reply has come), for at most the given time. */
    public void until(BooleanSupplier done, long millis) throws Exception {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) {
            run(100);
        }
    }

    public BaseScreen screen() {
        return (BaseScreen) launcher.get().game.getScreen();
    }

    /** The first label on the current screen that shows this text, or null. */
    public Actor find(String text) {
        for (com.badlogic.gdx.scenes.scene2d.ui.Label label : all(com.badlogic.gdx.scenes.scene2d.ui.Label.class)) {
            if (text.equals(label.getText().toString())) {
                return label;
            }
        }
        return null;
    }

    /** The actors of one type on the current screen, in drawing order (not looking inside them). */
    public <T> List<T> all(Class<T> type) {
        return all(screen().stage.getActors(), type, new ArrayList<T>());
    }

    private <T> List<T> all(com.badlogic.gdx.utils.Array<Actor> actors, Class<T> type, List<T> found) {
        for (int i = 0; i < actors.size; i++) {
            if (type.isInstance(actors.get(i))) {
                found.add(type.cast(actors.get(i)));
            } else if (actors.get(i) instanceof Group) {
                all(((Group) actors.get(i)).getChildren(), type, found);
            }
        }
        return found;
    }

    /** The value of a field that type declares, however private. */
    public static Object get(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static void set(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Taps the middle of the actor as a finger does: down and up on the game view, then a frame. */
    public void tap(Actor actor) throws Exception {
        run(16); // a screen just shown lays out in its first frame: the finger aims at what it drew
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // Inverts the screen's own viewport mapping, which is linear: screen (0,0) and (100,100).
        com.badlogic.gdx.utils.viewport.Viewport viewport = (com.badlogic.gdx.utils.viewport.Viewport) get(com.badlogic.gdx.scenes.scene2d.Stage.class, screen().stage, "viewport");
        Vector2 a = viewport.unproject(new Vector2(0, 0)), b = viewport.unproject(new Vector2(100, 100));
        float x = (p.x - a.x) * 100 / (b.x - a.x), y = (p.y - a.y) * 100 / (b.y - a.y);
        long now = SystemClock.uptimeMillis();
        launcher.get().getGraphics().getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        launcher.get().getGraphics().getView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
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

    /** Types the text on the virtual keyboard into the focused field. */
    public void type(String text) throws Exception {
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            launcher.get().dispatchKeyEvent(key);
        }
        run(100);
    }

    /** The address of the page the game opened last. */
    public String openedUrl() {
        return shadowOf(launcher.get()).getNextStartedActivity().getDataString();
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        launch();
        run(Long.getLong("yahtzee.seconds", 20) * 1000);
        server.stop();
    }
}
