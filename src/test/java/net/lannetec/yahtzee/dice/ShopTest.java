/*
 * Tests purchases from the settings screen and the shop against the Start rule's test server. The
 * tests read or change the server's shop JSON, offer end time, purchases list and points
 * histories. BillingHelper.markPaid lets the next purchase of one product id succeed; in
 * buysChipsAddRollsAndACupOnlyWhenPaid a tap before marking leaves the chips at 1,000, and a
 * repeat tap after a purchase grants nothing. Each purchase is checked on LocalProfile's counters,
 * on GamePrefs for the cup and dice, on the purchases the server recorded and, through synced(),
 * on the server's points history. openSettings stores the running YahtzeeGame in game, whose
 * testMode the remove-ads test reads.
 */
package net.lannetec.yahtzee.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.category.DiceCup;
import net.lannetec.yahtzee.dice.billing.util.BillingHelper;
import net.lannetec.yahtzee.goalscreen.BaseScreen.ScreenId;
import net.lannetec.yahtzee.goalscreen.GameScreen;
import net.lannetec.yahtzee.goalscreen.MainScreen;
import net.lannetec.yahtzee.support.GamePrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop: chips, add rolls, a special offer, add rolls in a game, promo codes, remove ads, rating. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Rule
    public final Start start = new Start();
    /**
     * Set only by openSettings, directly or through openShop, so tests that read it call one of
     * those first.
     */
    private YahtzeeGame game;

    /** From the start to the main menu, then Settings. */
    private void openSettings() throws Exception {
        start.toMainMenu();
        game = start.launcher.get().game;
        // The settings button is a private MainScreen field, read by reflection.
        start.tap((Actor) Start.get(MainScreen.class, start.screen(), "settingsButton"));
    }

    /** The header's chips counter opens the shop on its Chips tab. */
    private void openShop() throws Exception {
        openSettings();
        // "1,000" is the header's chips counter, showing the starting 1,000 chips.
        start.tap("1,000");
        start.run(500);
        assertEquals(ScreenId.HEADER_STORE_SCREEN, start.screen().getScreenId());
    }

    private String synced() {
        JSONArray history = start.server.points.get(GamePrefs.getString("internalID"));
        // An empty string when the server has no history, so contains() checks simply fail.
        return history == null ? "" : history.toString();
    }

    private GameScreen startGame() throws Exception {
        // Backs out of any screen or popup until the main menu, which toSingleGame starts from.
        while (start.screen().getScreenId() != ScreenId.MAIN_SCREEN) {
            start.back();
        }
        start.toSingleGame();
        return (GameScreen) start.screen();
    }

    @Test
    public void buysChipsAddRollsAndACupOnlyWhenPaid() throws Exception {
        openSettings();
        // 10 add rolls are listed on the chips page too; bought below, they are granted once.
        JSONObject products = start.server.shop.getJSONObject("products");
        // The second add-rolls product, index 1, is appended to the chips list before the shop is
        // opened.
        products.getJSONArray("chips").put(products.getJSONArray("addrolls").get(1));
        start.tap("1,000");
        start.run(500);
        start.tap("5,000 Chips");
        start.run(500);
        assertEquals(1000, LocalProfile.getInstance().getChips());
        // Unpaid, the tap grants nothing and the server records no purchase.
        assertTrue(start.server.purchases.isEmpty());

        BillingHelper.markPaid("iap_yahtzee_dice_chips_1_consumable");
        start.tap("5,000 Chips");
        start.run(500);
        // 1,000 + 5,000 = 6,000, and the header counter shows the new total.
        assertEquals(6000, LocalProfile.getInstance().getChips());
        assertNotNull(start.find("6,000"));
        assertEquals(1, start.server.purchases.size());
        // The sync entry carries the chips granted and 0 add rolls.
        assertTrue(synced().contains("{\"type\":\"inapp_buy\",\"chips\":5000,\"addrolls\":0}"));
        start.tap("5,000 Chips");
        start.run(500);
        // The mark has been used up, so a repeat tap leaves 6,000.
        assertEquals(6000, LocalProfile.getInstance().getChips());

        // An offer that has ended is not listed.
        start.server.offerEnd = 0;
        start.tap("Add Rolls");
        start.run(500);
        assertNull(start.find("Starter pack"));
        BillingHelper.markPaid("iap_yahtzee_dice_addrolls_1_consumable");
        start.tap("10 Add Rolls");
        start.run(500);
        // 10 starting add rolls + 10 bought = 20.
        assertEquals(20, LocalProfile.getInstance().getAddRolls());

        // A cup bought on its own is selected, and the next game shows it.
        BillingHelper.markPaid("iap_yahtzee_dice_cup_red");
        start.tap("Red cup");
        start.run(500);
        // The red cup is stored as cup index 1 and selected at once.
        assertEquals(1, GamePrefs.getLong("cup"));
        // The DiceCup of the next game's action panel reads the same index.
        assertEquals(1, Start.get(DiceCup.class, startGame().actionPanel, "cupIndex"));
    }

    @Test
    public void specialOfferGrantsItsBundleAndTheColoursShowInTheNextGame() throws Exception {
        openShop();
        start.tap("Add Rolls");
        start.run(500);
        start.tap("Starter pack");
        assertEquals(ScreenId.OFFER_SCREEN, start.screen().getScreenId());
        assertNotNull(start.find("10 000 chips, 20 add rolls, a red cup and gold dice"));
        BillingHelper.markPaid("iap_yahtzee_dice_offer_1_consumable");
        start.tap("Purchase");
        start.run(500);
        assertEquals(ScreenId.HEADER_STORE_SCREEN, start.screen().getScreenId());
        // The bundle's 10,000 chips and 20 add rolls land on 1,000 and 10: 11,000 and 30.
        assertEquals(11000, LocalProfile.getInstance().getChips());
        assertEquals(30, LocalProfile.getInstance().getAddRolls());
        assertEquals(1, GamePrefs.getLong("cup"));
        // The bundle's dice are stored as dice style 3.
        assertEquals(3, GamePrefs.getLong("dices"));

        GameScreen screen = startGame();
        assertEquals(1, Start.get(DiceCup.class, screen.actionPanel, "cupIndex"));
        start.tap(screen.actionPanel);
        start.run(1500);
        // The first rolled die takes the stored style 3.
        assertEquals(3, screen.engine.dice.get(0).getStyle());
    }

    @Test
    public void addRollsBoughtDuringAGame() throws Exception {
        openSettings();
        GameScreen screen = startGame();
        LocalProfile.getInstance().setAddRolls(0); // none left
        start.tap(screen.actionPanel);
        start.run(1500);
        Actor addRolls = (Actor) Start.get(GameScreen.class, screen, "addRollsButton");
        // With no add rolls left, the roll puts the add-rolls button on the stage.
        assertNotNull(addRolls.getParent());
        start.tap(addRolls);
        start.run(500);
        assertEquals(ScreenId.OFFER_SCREEN, start.screen().getScreenId());
        BillingHelper.markPaid("iap_yahtzee_dice_addrolls_2_consumable");
        start.tap("30 Add Rolls");
        start.run(500);
        assertEquals(30, LocalProfile.getInstance().getAddRolls());
        assertEquals(screen, start.screen());
        // 0 + 30 = 30, the game screen is shown again and the button is removed.
        assertNull(addRolls.getParent());
    }

    @Test
    public void promoCodes() throws Exception {
        openShop();
        start.tap("Promo");
        start.run(300);
        start.tap(start.find("Submit").getParent().getParent().getChildren().get(1)); // the field, left of Submit
        start.type("ROLLS10");
        start.tap("Submit");
        start.run(500);
        // ROLLS10 adds 10 to the starting 10.
        assertEquals(20, LocalProfile.getInstance().getAddRolls());
        assertNotNull(start.find("You got 10 add rolls."));
        // Back closes the result popup, leaving the promo field in place.
        start.back();

        start.type("NOPE");
        start.tap("Submit");
        start.run(500);
        assertNotNull(start.find("Sorry..."));
        start.back();
        start.tap("Submit");
        start.run(500);
        assertNotNull(start.find("Sorry..."));
        // The third request, index 2, sends an empty code, so the field is empty by the third
        // submit.
        assertEquals("", start.server.received("promo_code").get(2).getString("code"));
        // No code changed the chips.
        assertEquals(1000, LocalProfile.getInstance().getChips());
    }

    @Test
    public void removeAdsWhenPaid() throws Exception {
        openSettings();
        start.tap("Remove ADS");
        start.run(500);
        // Unpaid, testMode stays false.
        assertFalse(game.testMode);
        BillingHelper.markPaid("iap_yahtzee_dice_removeads_1");
        start.tap("Remove ADS");
        start.run(500);
        assertTrue(game.testMode);
        // Once paid, the settings screen no longer lists the button.
        assertNull(start.find("Remove ADS"));
        start.back();
        assertEquals(ScreenId.MAIN_SCREEN, start.screen().getScreenId());
        // The main menu's remove-ads button is taken off the stage.
        assertNull(((Actor) Start.get(MainScreen.class, start.screen(), "removeAdsButton")).getParent());

        // The purchase holds after a restart.
        start.launcher.pause().stop().destroy();
        start.launch(null);
        start.run(9000);
        assertTrue(start.launcher.get().game.testMode);
        assertNull(((Actor) Start.get(MainScreen.class, start.screen(), "removeAdsButton")).getParent());
    }

    @Test
    public void ratingPaysOnce() throws Exception {
        openShop();
        start.tap("Rate us 5 stars");
        start.run(500);
        // Rating pays 500 chips and 3 add rolls: 1,000 to 1,500 and 10 to 13.
        assertEquals(1500, LocalProfile.getInstance().getChips());
        assertEquals(13, LocalProfile.getInstance().getAddRolls());
        // The store page opened is the market link for this package.
        assertEquals("market://details?id=" + start.launcher.get().getPackageName(), start.openedUrl());
        assertTrue(synced().contains("for_rate"));
        // The rating item is gone, so it cannot pay a second time.
        assertNull(start.find("Rate us 5 stars"));
    }
}

