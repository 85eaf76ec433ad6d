/*
 * Runs the game under Robolectric through the Start rule, tapping stage actors found by their text
 * and checking screen ids, opened URLs, preferences, started services and what the test server
 * received. The four tests cover the mode buttons and the first-launch tutorial prompt, the
 * settings toggles and links, the hall of fame ranking built from posted results, and the back
 * key's exit dialogs. The private helpers reach the menu's buttons by stage index, read one view's
 * visibility, post raw requests, and locate a ranking card's labels.
 */
package net.lannetec.yahtzee.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.badlogic.gdx.audio.Music;

import net.lannetec.yahtzee.dice.push.BonusNotification;
import net.lannetec.yahtzee.goalscreen.BaseScreen.ScreenId;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.SoundManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu, its modes and first launch, settings, the hall of fame and quitting. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Each test calls toMainMenu on this rule before anything else, and every helper below goes
     * through it.
     */
    @Rule
    public final Start start = new Start();

    /** The main menu's image buttons, in the order it adds them after the logo and the modes. */
    private void tapMenu(int button) throws Exception {
        // Index 4 opens the settings and 5 the hall of fame in the tests below, so adding or
        // reordering stage actors changes which screen opens.
        start.tap(start.screen().stage.getActors().get(button));
        // Gives the screen change time to finish before the caller checks the screen id.
        start.run(500);
    }

    private int plusOne() {
        // Reads the second child of the activity's root layout.
        ViewGroup content = start.launcher.get().findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(1).getVisibility();
    }

    /** Posts one request to the server stand-in as another copy of the game would. */
    private void send(String json) throws Exception {
        // The request skips HttpClient.send, so no dev_id, fb_id or internal_id is added and the
        // JSON must carry the ids it needs.
        HttpURLConnection connection = (HttpURLConnection) new URL(start.server.url() + "/api/v1/game_y.php").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Only the status code is checked and the reply body is never read.
        assertEquals(200, connection.getResponseCode());
    }

    private float stageY(String text) {
        // The position of the label's own origin: in scene2d, stage y grows upward.
        return start.find(text).localToStageCoordinates(new com.badlogic.gdx.math.Vector2(0, 0)).y;
    }

    /** The name on the ranking card that shows this value. */
    private com.badlogic.gdx.scenes.scene2d.ui.Label rowName(String value) {
        // Climbs two parents from the value label to its card and takes the card's first child, so
        // this relies on the name being added first.
        return (com.badlogic.gdx.scenes.scene2d.ui.Label) start.find(value).getParent().getParent().getChildren().get(0);
    }

    @Test
    public void modesOpenTheirScreensAndOnlyTheFirstAsksAboutTheTutorial() throws Exception {
        start.toMainMenu();
        // The view is shown on the main menu and hidden while the first-launch dialog is up.
        assertEquals(View.VISIBLE, plusOne());
        start.tap("Single player");
        assertEquals(ScreenId.POPUP_DIALOG, start.screen().getScreenId());
        assertNotNull(start.find("First Launch"));
        assertEquals(View.GONE, plusOne());
        start.tap("Yes");
        // Answering Yes opens the tutorial page and then moves on to the single-player setup
        // screen.
        assertEquals("http://dicegame.example/api/v1/tutorial_y.php", start.openedUrl());
        assertEquals(ScreenId.PRE_SINGLE_SCREEN, start.screen().getScreenId());
        start.back();
        assertEquals(ScreenId.MAIN_SCREEN, start.screen().getScreenId());
        assertEquals(View.VISIBLE, plusOne());
        // Multiplayer and Tournament open their screens at once, with no tutorial prompt.
        start.tap("Multiplayer");
        assertEquals(ScreenId.PRE_MULTI_SCREEN, start.screen().getScreenId());
        start.back();
        start.tap("Tournament");
        assertEquals(ScreenId.TOURNAMENT_SCREEN, start.screen().getScreenId());
    }

    @Test
    public void settingsTogglesShowTheirStateAndTakeEffect() throws Exception {
        start.toMainMenu();
        tapMenu(4);
        assertEquals(ScreenId.SETTINGS_SCREEN, start.screen().getScreenId());
        // Taken from the asset manager so isPlaying reflects real playback and not only the
        // preference.
        Music music = start.launcher.get().game.assetManager.get(SoundManager.musicFiles[SoundManager.MUSIC_LATINO], Music.class);
        // Each label shows the current state, so tapping "Music: Off" turns music on and relabels
        // the button.
        start.tap("Music: Off");
        assertTrue(GamePrefs.isMusicEnabled() && music.isPlaying() && start.find("Music: On") != null);
        start.tap("Music: On");
        assertFalse(GamePrefs.isMusicEnabled() || music.isPlaying());
        start.tap("Sound: On");
        assertFalse(GamePrefs.isSoundEnabled());
        assertNotNull(start.find("Sound: Off"));

        start.tap("Notification: On");
        // The notification service is started when the activity stops: none while notifications
        // are off, BonusNotification once they are back on.
        start.launcher.pause().stop();
        assertNull(shadowOf(start.launcher.get()).getNextStartedService());
        start.launcher.restart().resume();
        start.tap("Notification: Off");
        assertTrue(GamePrefs.isNotificationsEnabled());
        start.launcher.pause().stop();
        assertEquals(BonusNotification.class.getName(), shadowOf(start.launcher.get()).getNextStartedService().getComponent().getClassName());
        start.launcher.restart().resume();

        start.tap("Help");
        // urlEncode gives the same URL-safe, unpadded Base64 as encode.
        assertEquals("http://game.studio.example/api/v1/tutorial_y.php?data=" + HttpClient.urlEncode(GamePrefs.getString("devID")), start.openedUrl());
        start.tap("Rate Game");
        assertEquals("market://details?id=" + start.launcher.get().getPackageName(), start.openedUrl());
        assertTrue(GamePrefs.isRateNew());
        start.tap("Contact Us");
        // The mail intent is read as the EXTRA_INTENT of the started activity's intent.
        Intent mail = shadowOf(start.launcher.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("application version: "));
        assertNull(start.find("Restore purchases"));
    }

    @Test
    public void hallOfFameRanksWhatTheServerWasSentAndHighlightsThePlayer() throws Exception {
        start.toMainMenu();
        String me = GamePrefs.getString("internalID");
        send("{\"action\":\"user_register\",\"dev_id\":\"other\",\"name\":\"Ann\"}");
        // Index 1 assumes the server's user map lists the local player first and Ann second.
        String ann = start.server.users.keySet().toArray(new String[0])[1];
        send("{\"action\":\"single_result\",\"internal_id\":\"" + ann + "\",\"scores\":300}");
        send("{\"action\":\"single_result\",\"internal_id\":\"" + me + "\",\"scores\":220}");
        tapMenu(5);
        assertEquals(ScreenId.FAME_SCREEN, start.screen().getScreenId());
        start.until(() -> start.find("Multiplayer") != null, 5000);
        start.tap("Single player");
        // Waits for Ann's 300 row plus two image requests in total: her avatar and the single
        // category icon.
        start.until(() -> start.find("Score: 300") != null && start.server.received(ann + ".png").size() + start.server.received("single.png").size() == 2, 5000);
        assertEquals("single", start.server.received("halloffame_category").get(0).getString("cat_id"));
        assertNotNull(start.find("Best single game"));
        assertTrue(stageY("Score: 300") < stageY("Score: 220"));
        // Each image is requested exactly once, not again on later frames.
        assertEquals(1, start.server.received("single.png").size());
        assertEquals(1, start.server.received(ann + ".png").size());
        assertEquals(start.server.users.get(me).name, rowName("Score: 220").getText().toString());
        // Only the local player's name is green and the other row stays white.
        assertEquals(com.badlogic.gdx.graphics.Color.GREEN, rowName("Score: 220").getStyle().fontColor);
        assertEquals("Ann", rowName("Score: 300").getText().toString());
        assertEquals(com.badlogic.gdx.graphics.Color.WHITE, rowName("Score: 300").getStyle().fontColor);
        // The first back leaves the ranking for the category list, which is still FAME_SCREEN.
        start.back();
        assertEquals(ScreenId.FAME_SCREEN, start.screen().getScreenId());
        start.back();
        assertEquals(ScreenId.MAIN_SCREEN, start.screen().getScreenId());
    }

    @Test
    public void backWarnsANewPlayerAndAsksALaterOneBeforeExiting() throws Exception {
        start.toMainMenu();
        // Shortly after first launch, back shows the "Don't go!" prompt rather than a quit
        // question.
        start.back();
        assertNotNull(start.find("Don't go!"));
        start.tap("View");
        assertEquals("http://dicegame.example/api/v1/tutorial_y.php?data=" + HttpClient.encode(GamePrefs.getString("devID")), start.openedUrl());
        assertEquals(ScreenId.MAIN_SCREEN, start.screen().getScreenId());
        // A first launch 61 seconds ago means the player no longer counts as new, so back asks to
        // quit instead.
        GamePrefs.setLong("first_launch", System.currentTimeMillis() - 61000);
        start.back();
        assertNull(start.find("Don't go!"));
        start.tap("Hey!\n\nAre you sure you want to quit?");
        // Tapping the question text does not quit, and only Yes finishes the activity.
        assertFalse(start.launcher.get().isFinishing());
        start.tap("Yes");
        assertTrue(start.launcher.get().isFinishing());
    }
}
