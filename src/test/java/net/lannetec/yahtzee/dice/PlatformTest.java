/*
 * Drives the Android launcher and its bonus service under Robolectric, with the Start rule
 * supplying the activity controller, a local test server and helpers that tap actors and run
 * frames. The bonus tests stop the activity, take the service intent that stop produced and start
 * BonusNotification by hand. They then idle the main looper for ten simulated minutes and read the
 * notification manager's shadow. The other tests set static fields such as FlurryAgent.events and
 * AdvertisingIdClient.limitAdTracking before launching, then assert on GamePrefs values, counted
 * analytics events and the requests the server received. FlurryAgent.events is static, so both
 * tests that count events clear it first.
 */
package net.lannetec.yahtzee.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.time.Duration;

import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.dice.ads.AdManager;
import net.lannetec.yahtzee.dice.push.BonusNotification;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.support.GamePrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** What runs on the Android side without a tap: the bonus notification, referrer, ads, sessions. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    @Rule
    public final Start start = new Start();
    /**
     * The Robolectric application; its shadow records the services started and stopped and exposes
     * the notification manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stops the activity and runs the service it started through one check (10 min). */
    private ShadowNotificationManager stopAndCheckBonus(long due) {
        // Pausing and stopping the activity is what starts the bonus service, so the next started
        // service must be BonusNotification.
        start.launcher.pause().stop();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BonusNotification.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing "time" extra fail unless the due time is itself 0; the
        // caller passes the stored time_bonus, so the service is told exactly that moment.
        assertEquals(due, started.getLongExtra("time", 0));
        // The default of -1 makes the check fail when "locale" is missing, so the extra must be
        // present and 0.
        assertEquals(0, started.getLongExtra("locale", -1));
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and given start id 1.
        Robolectric.buildService(BonusNotification.class, started).create().startCommand(0, 1);
        // Ten simulated minutes let the service's delayed work run once before the caller inspects
        // the shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private long count(String event) {
        // Matches by prefix, so "interstitial_show" also counts entries that carry parameters,
        // such as "interstitial_show {ad_network=appodeal, place=MAIN_SCREEN}".
        return FlurryAgent.events.stream().filter(e -> e.startsWith(event)).count();
    }

    @Test
    public void dueBonusIsNotifiedAndItsTapOpensTheGiftTab() throws Exception {
        start.toMainMenu();
        // A fresh profile's bonus is due by the check, so exactly one notification is expected at
        // index 0.
        Notification posted = stopAndCheckBonus(GamePrefs.getLong("time_bonus")).getAllNotifications().get(0);
        assertEquals("Bonus", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your bonus is ready. Try to get it.", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Yatzy Dice Game", posted.tickerText.toString());
        assertEquals(R.drawable.ic_stat_blackwhtie_gift_box, posted.icon);
        // The sound URI ends in the raw resource's numeric id.
        assertTrue(posted.sound.toString().endsWith("/" + R.raw.bonus_gift));

        start.launcher.restart();
        // Bringing the activity back must stop the bonus service.
        assertEquals(BonusNotification.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Redelivers the notification's content intent to the running activity, as a tap on it
        // would.
        start.launcher.newIntent(shadowOf(posted.contentIntent).getSavedIntent()).resume();
        start.run(500);
        assertEquals(BaseScreen.ScreenId.HEADER_BONUS_SCREEN, start.screen().getScreenId());
        // The gift tab opens over the main menu, so back returns there.
        assertEquals(BaseScreen.ScreenId.MAIN_SCREEN, start.screen().previousScreen.getScreenId());

        // A finished rewarded video resets the gift board, so the next pick is free at once.
        LocalProfile.getInstance().startTimeBonus(15 * 60 * 1000);
        start.launcher.get().showRewardedVideo();
        start.run(100);
        assertTrue(GamePrefs.getLong("time_bonus") <= System.currentTimeMillis());
    }

    @Test
    public void coldTapOpensTheGiftOverTheMenuAndNoNotificationBeforeDueOrWhenOff() throws Exception {
        FlurryAgent.events.clear();
        start.serve();
        // The "bonus" extra marks a launch from the notification while no activity is running; ten
        // seconds of frames get through start-up.
        start.launch(new Intent(app, AndroidLauncher.class).putExtra("bonus", true));
        start.run(10000);
        assertEquals(BaseScreen.ScreenId.HEADER_BONUS_SCREEN, start.screen().getScreenId());
        assertEquals(BaseScreen.ScreenId.MAIN_SCREEN, start.screen().previousScreen.getScreenId());
        assertEquals(1, count("launch_by_push"));

        LocalProfile.getInstance().startTimeBonus(15 * 60 * 1000);
        // The 15-minute timer puts the bonus after the 10-minute check, so nothing is posted.
        assertEquals(0, stopAndCheckBonus(GamePrefs.getLong("time_bonus")).size());

        start.launcher.restart();
        GamePrefs.setNotificationsEnabled(false);
        // Clearing the services recorded earlier makes the null check below test only this stop.
        shadowOf(app).clearStartedServices();
        start.launcher.pause().stop();
        // With notifications off, stopping the activity starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aServiceStoppedByANegativeTimeNotifiesTheNextDueBonus() throws Exception {
        start.serve();
        // A negative "time" is sent first, under start id 1.
        ServiceController<BonusNotification> service = Robolectric.buildService(BonusNotification.class,
                new Intent().putExtra("time", -1L)).create().startCommand(0, 1);
        // The same service then gets a due time of 1 ms after the epoch, long past, and start id
        // 2.
        service.withIntent(new Intent().putExtra("time", 1L).putExtra("locale", 0L)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Only the second command posts, so exactly one notification is shown.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void limitedAdTrackingKeepsTheAdvertisingIdOut() throws Exception {
        // The static flag is reset in finally so that later tests see the default even when
        // start-up throws.
        AdvertisingIdClient.limitAdTracking = true;
        try {
            start.toMainMenu();
        } finally {
            AdvertisingIdClient.limitAdTracking = false;
        }
        // Without the advertising id, the stored device id takes its "ts:" form.
        assertTrue(GamePrefs.getString("devID").startsWith("ts:"));
    }

    @Test
    public void installReferrerBecomesSourceInfoOnce() throws Exception {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=shop&utm_medium=a%20b"));
        // Idling lets the referrer receiver handle the broadcast before the launch.
        shadowOf(Looper.getMainLooper()).idle();
        start.launch();
        // The referrer's query pairs become a JSON object with URL-decoding applied, so "a%20b"
        // becomes "a b".
        assertEquals("{\"utm_source\":\"shop\",\"utm_medium\":\"a b\"}", GamePrefs.getString("source_info"));
        // The value in the separate "refferer" preferences file is emptied once it is copied, so a
        // later launch does not copy it again.
        assertEquals("", app.getSharedPreferences("refferer", 0).getString("source_info", null));
    }

    @Test
    public void adsFollowTheServersConfig() throws Exception {
        Start.set(AdManager.class, null, "instance", null); // a new process: the config is fetched from this test's server
        FlurryAgent.events.clear();
        // A chance of 100 makes the interstitial for that place certain.
        start.serve().interstitialChances.put("MAIN_SCREEN", 100);
        start.server.interstitialChances.put("onResume", 100);
        start.server.banners.put("MAIN_SCREEN", "bottom");
        start.server.interstitialChances.put("game create", null); // no number: this entry alone is skipped
        start.launch(null);
        start.run(10000);
        // The ad config is fetched from the server exactly once per process.
        assertEquals(1, start.server.received("ad_module.php").size());
        assertEquals(1, count("interstitial_show"));
        assertTrue(FlurryAgent.events.contains("interstitial_show {ad_network=appodeal, place=MAIN_SCREEN}"));
        // The bottom banner configured for MAIN_SCREEN is shown once.
        assertEquals(1, count("banner_show {place=MAIN_SCREEN}"));

        // Resuming within 30 s of the last interstitial shows none.
        start.launcher.pause().resume();
        start.run(100);
        // The count is still 1 from the launch, though onResume's chance is 100.
        assertEquals(1, count("interstitial_show"));
    }

    @Test
    public void sessionStartsAgainAfterMoreThanTenSecondsAway() throws Exception {
        start.toMainMenu();
        assertEquals(1, start.server.received("session_start").size());
        start.launcher.pause();
        // A real 10.1 s sleep, just past the ten seconds away that the test's name sets as the
        // limit.
        Thread.sleep(10100);
        start.launcher.resume();
        start.run(500);
        // The resume after that gap sends a second session_start.
        assertEquals(2, start.server.received("session_start").size());
    }
}
