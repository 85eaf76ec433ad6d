/*
 * Exercises the header's stats and gift tabs, reached from the single-player pre-game screen, and
 * checks what the Start rule's test server received, its stored users and its points history. The
 * helpers navigate between screens and query the scene2d stage for labels, text fields and Card
 * actors. The tests set LocalProfile and GamePrefs values directly to prepare each case. A pick on
 * the gift field starts a four-hour timer of 14,400,000 ms, which is why the remaining-time checks
 * sit just under that value. resetAds turns Appodeal's rewarded-video auto-cache back on after
 * every test, because resetsTheTimerByVideoOrChips switches that static setting off.
 */
package net.lannetec.yahtzee.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.appodeal.ads.Appodeal;

import java.util.List;
import java.util.stream.Collectors;

import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.category.Card;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.goalscreen.BaseScreen.ScreenId;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GamePrefs;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The header's profile and gift tabs: own stats, the nickname, Facebook, the gift field. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final Start start = new Start();

    @After
    public void resetAds() {
        Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, true);
    }

    /** From the start to BetGoalScreen, whose header bar holds the tabs. */
    private void toHeader() throws Exception {
        start.toMainMenu();
        start.tap("Single player");
        start.tap("No");
        // Single player asks a question first; "No" lets it go on to the pre-game screen, whose
        // header holds the tabs.
        assertEquals(ScreenId.PRE_SINGLE_SCREEN, start.screen().getScreenId());
    }

    /** Taps the button that shows this text. */
    private void press(String text) throws Exception {
        // find returns the label that draws the text; its parent is the button that handles the
        // tap.
        start.tap(start.find(text).getParent());
    }

    private void openStats() throws Exception {
        // The header shows the user name, and tapping that text opens the stats tab.
        start.tap(LocalProfile.getInstance().getUserName());
        start.run(1000);
        assertEquals(ScreenId.HEADER_STAT_SCREEN, start.screen().getScreenId());
    }

    /** Focuses the popup's name field, deletes its text and types the name. */
    private void typeName(String name) throws Exception {
        // The popup's name field is the first TextField on the stage; a tap gives it keyboard
        // focus.
        start.tap(start.all(com.badlogic.gdx.scenes.scene2d.ui.TextField.class).get(0));
        KeyEvent del = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        // One DEL for each character of the stored name, which the field starts with, dispatched
        // through the activity as a real key press would be.
        for (int i = LocalProfile.getInstance().getUserName().length(); i > 0; i--) {
            start.launcher.get().dispatchKeyEvent(del);
        }
        start.type(name);
    }

    /** Every label text on the current screen, in drawing order, joined by "|". */
    private String texts() {
        // Joining with "|" lets a test check a whole run of adjacent labels with a single
        // contains().
        return start.all(com.badlogic.gdx.scenes.scene2d.ui.Label.class).stream().map(label -> label.getText().toString()).collect(Collectors.joining("|"));
    }

    private List<Card> cards() {
        return start.all(Card.class);
    }

    private void openGiftField() throws Exception {
        start.tap("Bonus");
        start.run(1000);
        assertEquals(ScreenId.HEADER_BONUS_SCREEN, start.screen().getScreenId());
    }

    /** Picks a card on the gift field; a prize opens the gift screen. */
    private void pick(Card card) throws Exception {
        start.tap(card);
        // 500 ms lets the card turn and any prize take effect before the caller checks.
        start.run(500);
    }

    @Test
    public void statsShowTheGamesTheServerWasSent() throws Exception {
        toHeader();
        // A single game is started and then ended from its back menu, so the stats count one game.
        start.tap("Start Game");
        start.run(2000);
        start.back();
        start.tap("End Game");
        start.run(1000);
        openStats();
        // Opening stats after the game makes two user_stats requests in all.
        assertEquals(2, start.server.received("user_stats").size());
        // One total game with best result 0, and multiplayer all zeros; texts() is also the
        // failure message, so a failure shows what was drawn.
        assertTrue(texts(), texts().contains("Single player|Total Games|Best Result|1|0|Multiplayer|Games|Wins|Loses|% Wins|0|0|0|0"));
    }

    @Test
    public void changesTheNicknameAndShowsARefusal() throws Exception {
        toHeader();
        openStats();
        // The first Change opens the name popup; the second one inside it submits the typed name.
        press("Change");
        assertEquals(ScreenId.POPUP_DIALOG, start.screen().getScreenId());
        typeName("Ann");
        press("Change");
        start.run(1000);
        assertEquals("Ann", start.server.received("user_change_name").get(0).getString("name"));
        assertEquals("Ann", GamePrefs.getString("user_name"));
        // The server's user record, found by internalID, must carry the new name too.
        assertEquals("Ann", start.server.users.get(GamePrefs.getString("internalID")).name);
        assertNotNull(start.find("Ann"));

        // An empty name: the server refuses, the error popup shows its message, the name stays.
        press("Change");
        // An empty string leaves only the deletions, so the field is sent empty.
        typeName("");
        press("Change");
        start.run(1000);
        assertEquals(ScreenId.POPUP_DIALOG, start.screen().getScreenId());
        assertNotNull(start.find("Enter a name."));
        // The refused name is not stored; the earlier "Ann" stays.
        assertEquals("Ann", GamePrefs.getString("user_name"));
    }

    @Test
    public void logsInAndOutWithFacebook() throws Exception {
        toHeader();
        openStats();
        press("Change");
        press("Facebook");
        start.run(1000);
        String fbId = GamePrefs.getString("fb_id");
        // A login stores a non-empty fb_id and sets fb_auth to 1.
        assertTrue(!fbId.isEmpty());
        assertEquals(1, GamePrefs.getLong("fb_auth"));
        List<org.json.JSONObject> registers = start.server.received("user_register");
        // The most recent registration carries the Facebook id and the current nickname.
        org.json.JSONObject register = registers.get(registers.size() - 1);
        assertEquals(fbId, register.getString("fb_id"));
        assertEquals(LocalProfile.getInstance().getUserName(), register.getString("name"));

        press("Change");
        // With Facebook linked, the popup shows who is logged in.
        assertNotNull(start.find("You logged in as " + LocalProfile.getInstance().getUserName()));
        press("Logout FB");
        start.run(1000);
        assertEquals("", GamePrefs.getString("fb_id"));
        assertEquals(0, GamePrefs.getLong("fb_auth"));
        // Logging out clears both prefs and registers once more.
        assertEquals(registers.size() + 1, start.server.received("user_register").size());
    }

    @Test
    public void giftFieldGrantsOnePrizeAFourHourTimer() throws Exception {
        toHeader();
        openGiftField();
        List<Card> cards = cards();
        // The gift field has 16 cards.
        assertEquals(16, cards.size());
        Card won = null, blank = null;
        for (Card card : cards) {
            won = card.getPrize() != null ? card : won;
            // The loop keeps the last card with a prize and the last without one.
            blank = card.getPrize() == null ? card : blank;
        }
        int chips = LocalProfile.getInstance().getChips(), rolls = LocalProfile.getInstance().getAddRolls();
        Start.set(ServerApi.class, null, "loggedIn", false); // the session is set up again before the sync
        pick(won);
        // Waits up to 5 s for the first points_sync, which follows a new session setup.
        start.until(() -> start.server.received("points_sync").size() > 0, 5000);
        assertEquals(ScreenId.GIFT_SCREEN, start.screen().getScreenId());
        Card.CardPrize prize = won.getPrize();
        boolean isChips = prize.type == Card.CardPrizeType.CHIPS;
        // A prize is either chips or add rolls: for CHIPS with amount 500, chips rise by 500 and
        // add rolls stay unchanged, and the reverse otherwise.
        assertEquals(chips + (isChips ? prize.amount : 0), LocalProfile.getInstance().getChips());
        assertEquals(rolls + (isChips ? 0 : prize.amount), LocalProfile.getInstance().getAddRolls());
        org.json.JSONArray synced = start.server.points.get(GamePrefs.getString("internalID"));
        // The newest entry in the server's history names the kind of gift.
        assertEquals(isChips ? "gift_chips" : "gift_addrolls", synced.getJSONObject(synced.length() - 1).getString("type"));
        long left = LocalProfile.getInstance().getTimeBonusRemaining();
        // The timer reads between 14,390,000 and 14,401,000 ms, four hours with room for the time
        // the test itself takes.
        assertTrue(left > 14390000L && left <= 14401000L);

        // Back on the field, with the timer running: the hint tells the time left, a tap gives nothing.
        start.back();
        start.run(3000);
        // The hint's time starts with the hour digit 0, because less than four full hours are
        // left.
        assertTrue(texts(), texts().contains("Bonus is not ready\nTime Left: 0"));
        start.tap(blank);
        assertEquals(ScreenId.HEADER_BONUS_SCREEN, start.screen().getScreenId());
        // Still one sync: the tap on the running timer granted nothing.
        assertEquals(1, start.server.received("points_sync").size());
    }

    @Test
    public void aBlankCardGivesNothing() throws Exception {
        toHeader();
        openGiftField();
        Card blank = null;
        for (Card card : cards()) {
            blank = card.getPrize() == null ? card : blank;
        }
        int chips = LocalProfile.getInstance().getChips(), rolls = LocalProfile.getInstance().getAddRolls();
        pick(blank);
        assertEquals(ScreenId.HEADER_BONUS_SCREEN, start.screen().getScreenId());
        assertEquals(chips, LocalProfile.getInstance().getChips());
        assertEquals(rolls, LocalProfile.getInstance().getAddRolls());
        // A blank pick still starts the full four-hour timer.
        assertTrue(LocalProfile.getInstance().getTimeBonusRemaining() > 14390000L);
    }

    @Test
    public void resetsTheTimerByVideoOrChips() throws Exception {
        toHeader();
        openGiftField();
        pick(cards().get(0));
        // The first card may hold a prize, which opens the gift screen; back returns to the field.
        if (start.screen().getScreenId() == ScreenId.GIFT_SCREEN) {
            start.back();
        }
        start.run(3000);

        // One video, then none loaded: the board resets once, the second tap only tells.
        Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, false);
        // The label counts three free resets.
        start.tap("Reset timer for free (3/3)");
        start.run(500);
        assertEquals(0, LocalProfile.getInstance().getTimeBonusRemaining());
        // One free reset is spent, leaving 2.
        assertEquals(2, start.launcher.get().game.freeResets);
        // A second pick starts the timer again, so there is something to reset.
        pick(cards().get(1));
        if (start.screen().getScreenId() == ScreenId.GIFT_SCREEN) {
            start.back();
        }
        start.run(3000);
        start.tap("Reset timer for free (2/3)");
        assertEquals("No video loaded. Please, try after few seconds", ShadowToast.getTextOfLatestToast());
        // Without a video nothing resets, and the timer keeps running.
        assertTrue(LocalProfile.getInstance().getTimeBonusRemaining() > 0);

        // Without free resets the board costs chips: 600 for 4 hours left; short of them, the popup.
        start.launcher.get().game.freeResets = 0;
        start.back();
        start.run(1000);
        // Back and then the second CategoryCell.Tab bring the gift field up again, now with zero
        // free resets.
        start.tap(start.all(CategoryCell.Tab.class).get(1));
        start.run(1000);
        int chips = LocalProfile.getInstance().getChips();
        // 599 chips is one short of the 600 price, so the shop popup opens instead.
        LocalProfile.getInstance().setChips(599);
        start.tap("Play now for 600");
        assertEquals(ScreenId.POPUP_DIALOG, start.screen().getScreenId());
        assertTrue(LocalProfile.getInstance().getTimeBonusRemaining() > 0);
        start.back();
        LocalProfile.getInstance().setChips(chips);
        start.tap("Play now for 600");
        // With the chips restored, the 600 is taken and the timer is cleared.
        assertEquals(chips - 600, LocalProfile.getInstance().getChips());
        assertEquals(0, LocalProfile.getInstance().getTimeBonusRemaining());
    }
}
