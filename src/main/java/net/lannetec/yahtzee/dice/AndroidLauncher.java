/*
 * Builds the libGDX game in a FrameLayout with a hidden +1 button; once the game calls
 * startServices, it parses the stored install referrer, logs into the share helper and waits for a
 * device id before configuring the ad module and Appodeal. Billing starts in onCreate, and its
 * inventory query replays owned purchases through game.showMessage, as do purchases bought later,
 * with consumables passing through consumeListener. Each screen change decides interstitials,
 * banners and +1 visibility, and lastInterstitialTime, shared by the ad and purchase code, spaces
 * full-screen ads. onStart and onStop pair Flurry sessions with stopping and starting the
 * BonusNotification service.
 */
package net.lannetec.yahtzee.dice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.plus.PlusOneButton;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.SystemInfo;
import net.lannetec.yahtzee.platform.PlatformServices;
import net.lannetec.yahtzee.platform.ScreenNavigator;
import net.lannetec.yahtzee.dice.ads.AdListener;
import net.lannetec.yahtzee.dice.ads.AdLog;
import net.lannetec.yahtzee.dice.ads.AdManager;
import net.lannetec.yahtzee.dice.ads.AdModuleConfig;
import net.lannetec.yahtzee.dice.ads.AdNetworkConfig;
import net.lannetec.yahtzee.dice.billing.util.BillingHelper;
import net.lannetec.yahtzee.dice.billing.util.BillingResult;
import net.lannetec.yahtzee.dice.billing.util.Inventory;
import net.lannetec.yahtzee.dice.billing.util.Purchase;
import net.lannetec.yahtzee.dice.push.BonusNotification;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.goalscreen.HallFameTabsScreen;
import net.lannetec.yahtzee.goalscreen.OfferScreen;
import net.lannetec.yahtzee.goalscreen.SpecialOfferScreen;
import net.lannetec.yahtzee.goalscreen.SettingsScreen;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;

import org.json.JSONObject;

/**
 * Android entry activity. It hosts the game view and implements the game's platform interfaces on
 * top of Appodeal ads, in-app billing, the share helper and Flurry analytics. Two Analytics
 * methods start purchases despite their names: flush (remove ads) and setUserProperty.
 */
public class AndroidLauncher extends AndroidApplication implements net.lannetec.yahtzee.platform.Analytics, PlatformServices, ScreenNavigator, AdListener {
    /**
     * Created in setupGame before anything else touches it. The callbacks below read its current
     * screen, and its testMode flag, once true, keeps interstitials, banners and the ad module
     * off.
     */
    protected YahtzeeGame game;
    /**
     * Null if the constructor in setupBilling threw, and set to null in onDestroy; the billing
     * listeners check for null and return early, so results arriving after destroy are dropped.
     */
    private BillingHelper iabHelper;
    /**
     * Created only in initShare, which startServices calls, so startServices must have run before
     * startLogin, signOut, onActivityResult or onDestroy use it.
     */
    private FacebookHelper shareHelper;
    private FrameLayout rootLayout;
    private PlusOneButton plusOneButton;
    /**
     * Stays false until initAppodeal has run. updateBanner and isRewardedVideoLoaded check it so neither
     * touches Appodeal before initialize.
     */
    private boolean appodealReady;
    /**
     * Milliseconds of the last full-screen ad event; maybeShowInterstitial waits 30000 ms after
     * it. flush sets it 10000 ms ahead, so no interstitial shows for 40 s after a purchase starts,
     * and a finished rewarded video blocks them for 30 s.
     */
    private long lastInterstitialTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The fallback keeps SystemInfo.version set when the package lookup fails, since
            // startGame copies it into the ad module config.
            SystemInfo.version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SystemInfo.version = "1.0.0";
        }
        SystemInfo.platform = DeviceIds.isTablet(this) ? "tablet" : "phone";
        SystemInfo.deviceName = Build.DEVICE;
        SystemInfo.osName = "" + Build.VERSION.SDK_INT;
        SystemInfo.brand = "" + Build.BRAND;
        rootLayout = new FrameLayout(this);
        // setupGame must run before setupBilling: it creates game, which the billing callbacks use
        // for showMessage and the current screen.
        setupGame(rootLayout);
        setupBilling();
        // Added after the game view, so it sits over it at the bottom left; it stays hidden until
        // showScreen reports MAIN_SCREEN.
        plusOneButton = new PlusOneButton(getContext());
        plusOneButton.setVisibility(View.GONE);
        plusOneButton.setSize(3);
        plusOneButton.setAnnotation(2);
        rootLayout.addView(plusOneButton, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        setContentView(rootLayout);
        // With a SurfaceView the surface is switched to a translucent pixel format instead of an
        // opaque one.
        if (graphics.getView() instanceof SurfaceView) {
            SurfaceView glView = (SurfaceView) graphics.getView();
            glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
    }

    private void setPlusOneVisible(final boolean visible) {
        // Posted to the UI thread because Android views may only be changed there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    plusOneButton.setVisibility(View.VISIBLE);
                } else {
                    plusOneButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void startServices() {
        // Order matters: the stored referrer is parsed first, then the share helper logs in, and
        // only when the device id arrives asynchronously are ads configured and the game session
        // restarted.
        checkReferrer();
        initShare();
        DeviceIds.requestDeviceId(new DeviceIds.DeviceIdCallback() {
            @Override
            public void onDeviceIdReady(String deviceId) {
                startGame(deviceId);
                game.restartSessionIfAway("game create");
            }
        }, this);
    }

    private void initShare() {
        shareHelper = new FacebookHelper();
        shareHelper.login(this, game);
    }

    private void startGame(String deviceId) {
        // In test mode, which a remove-ads purchase also sets, the ad module is not started and
        // its config stays unset; Appodeal is still initialised, but updateBanner and
        // maybeShowInterstitial check testMode.
        if (!game.testMode) {
            AdModuleConfig.appId = YahtzeeGame.currentName;
            AdModuleConfig.appVersion = SystemInfo.version;
            AdModuleConfig.deviceType = SystemInfo.platform;
            AdModuleConfig.deviceId = deviceId;
            AdModuleConfig.orientation = "port";
            AdLog.setDebug(false);
            AdManager.getInstance().start(this);
        }
        initAppodeal();
    }

    private void setupGame(FrameLayout rootLayout) {
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        // Built before handleIntentExtras and the hook assignments below, which all write into it.
        game = new YahtzeeGame(YahtzeeGame.Platform.ANDROID, false);
        // Flurry is initialised before handleIntentExtras, which may log launch_by_push.
        Analytics.init(this, "YOUR_FLURRY_API_KEY");
        YahtzeeGame.marketUrl = "market://details?id=" + getPackageName();
        if (getIntent() != null && getIntent().getExtras() != null) {
            handleIntentExtras(getIntent().getExtras());
        }
        // The three platform hooks are assigned before initializeForView hands the game to libGDX,
        // so they are in place when the game starts running.
        game.analytics = this;
        game.platformServices = this;
        game.screenNavigator = this;
        cfg.r = 8;
        cfg.g = 8;
        cfg.b = 8;
        cfg.a = 8;
        rootLayout.addView(initializeForView(game, cfg));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameUtils.logDebug("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        try {
            // Billing gets the result first; only results it does not handle go to the share
            // helper and then the base class. If either path throws, the catch still passes the
            // result to the base class.
            if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                shareHelper.onActivityResult(requestCode, resultCode, data);
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                GameUtils.logDebug("onActivityResult handled by IABUtil.");
            }
        } catch (Exception ignored) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Extras of a delivered intent go through the same handling as the launch intent, so a
        // bonus extra sets pendingPrize here too.
        if (newIntent != null && newIntent.getExtras() != null) {
            handleIntentExtras(newIntent.getExtras());
        }
    }

    /**
     * Reads the raw referrer that BroadcastReceiverEx stored, a query string such as a=1&b=x%20y,
     * and stores it in GamePrefs as the JSON {"a":"1","b":"x y"}. Read or parse errors are only
     * printed, so startup continues.
     */
    private void checkReferrer() {
        //вынимаем рефю и и перезаписываем ее на инфу
        SharedPreferences preferences = null;
        try {
            preferences = getSharedPreferences("refferer", 0);
        } catch (Exception ignored) {
        }
        if (preferences != null) {
            try {
                String text = preferences.getString("source_info", "");
                if (!text.isEmpty()) {
                    JSONObject json = new JSONObject();
                    String[] values = text.split("&");
                    for (String value : values) {
                        // A pair without '=' throws on params[1] and is skipped by the inner
                        // catch; for a=b=c only b is kept as the value.
                        String[] params = value.split("=");
                        try {
                            json.put(URLDecoder.decode(params[0], "utf-8"), URLDecoder.decode(params[1], "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Stored even when every pair failed, in which case the saved JSON is {}.
                    GamePrefs.setString("source_info", json.toString());
                    System.out.println("refferer: " + json.toString());
                    // Blanking the stored value makes the isEmpty check skip this referrer on
                    // later starts, so each one is converted once.
                    preferences.edit().putString("source_info", "").commit();
                }

            } catch (Exception e) {
                System.err.println("error check refferer: " + e.getMessage());
            }
        }
    }

    private void handleIntentExtras(Bundle bundle) {
        // A missing extra yields false, so every handled intent overwrites an earlier pendingPrize
        // value.
        game.pendingPrize = bundle.getBoolean("bonus", false);
        if (game.pendingPrize) {
            logEventOptional("launch_by_push", null, false);
        }
        // getExtras() hands out a copy: the flag is cleared in the intent that a recreated activity gets.
        getIntent().removeExtra("bonus");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The BonusNotification service runs only while the activity is stopped: onStop starts it
        // and this call stops it again.
        stopService(new Intent(this, BonusNotification.class));
        Analytics.startSession(getContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.setListener(this);
        // 13002 is the request code the +1 button uses when it starts its activity.
        plusOneButton.initialize("https://play.google.com/store/apps/details?id=net.example.dice", 13002);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Any failure here is swallowed so the Flurry session below is still ended.
            if (GamePrefs.isNotificationsEnabled()) {
                Intent intent = new Intent(this, BonusNotification.class);
                try {
                    // If a pref lookup throws, the service is still started, just without the
                    // extras from that point on.
                    intent.putExtra("time", GamePrefs.getLong("time_bonus"));
                    intent.putExtra("locale", GamePrefs.getLong("locale"));
                    Log.d(YahtzeeGame.appName, "putting extra");
                } catch (Exception ex) {
                    Log.d(YahtzeeGame.appName, "putting extra error. " + ex.getMessage());
                }
                startService(intent);
            }
        } catch (Exception ignored) {
        }
        Analytics.endSession(getContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Disposal errors are ignored; iabHelper is nulled regardless so billing listeners
            // that fire later return early.
            if (iabHelper != null) {
                iabHelper.dispose();
            }
        } catch (Exception ignored) {
        }
        iabHelper = null;
        shareHelper.onDestroy();
    }

    @Override
    public void showInterstitial(String place) {
        maybeShowInterstitial(place);
    }

    @Override
    public void startLogin() {
        shareHelper.startLogin(this);
    }

    @Override
    public void signOut() {
        shareHelper.logout();
    }


    @Override
    public void shareLink(String pid, byte[] data, PlatformServices.Callback callback) {
        // Does nothing until initShare has created the helper; pid and callback are passed through
        // together with a fixed title and two fixed share URLs.
        if (shareHelper != null) {
            shareHelper.shareLink("Yahtzee(R)", pid, "http://share.example/api/v1/fb_y.php",
                    "http://share.example/api/v1/images/1200x630.jpg", callback);
        }
    }

    @Override
    public void showScreenWithBack(BaseScreen backScreen, BaseScreen nextScreen) {
        // Only logs the transition; ads and the +1 button are handled in showScreen.
        GameUtils.logDebug(backScreen.getScreenId() + " => " + nextScreen.getScreenId());
    }

    @Override
    public void showScreen(BaseScreen screen) {
        // The screen id string is also the place name AdManager looks up for interstitial and
        // banner rules.
        maybeShowInterstitial(screen.getScreenId().toString());
        updateBanner(screen.getScreenId().toString());
        GameUtils.logDebug("on show screen: " + screen.getScreenId().toString());
        setPlusOneVisible(screen.getScreenId() == BaseScreen.ScreenId.MAIN_SCREEN);
    }

    /**
     * Called once from startGame, after the device id has arrived.
     */
    private void initAppodeal() {
        // ad type 1 is the interstitial, 128 the rewarded video
        Appodeal.setLogging(false);
        Appodeal.disableNetwork(this, "avocarrot");
        Appodeal.disableNetwork(this, "startapp");
        Appodeal.disableNetwork(this, "inmobi");
        AppodealSettings.muteVideosIfCallsMuted(true);
        // Interstitial auto-caching is off, so this method requests the first one below and
        // onInterstitialClosed requests each next one.
        Appodeal.setAutoCache(1, false);
        // The app key comes from a string resource passed through HttpClient.transform; the type
        // mask 133 contains both the interstitial bit 1 and the rewarded bit 128.
        Appodeal.initialize(this, net.lannetec.yahtzee.server.api.HttpClient.transform(getResources().getString(R.string.appodeal)), 133);
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
            }

            @Override
            public void onInterstitialFailedToLoad() {
            }

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialClosed() {
                // Without auto-caching, this is the request that keeps an interstitial ready for
                // the next maybeShowInterstitial.
                Appodeal.cache(AndroidLauncher.this, 1);
            }
        });
        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoLoaded() {
                log("onRewardedVideoLoaded");
            }

            @Override
            public void onRewardedVideoFailedToLoad() {
                log("onRewardedVideoFailedToLoad");
            }

            @Override
            public void onRewardedVideoShown() {
                log("onRewardedVideoShown");
            }

            @Override
            public void onRewardedVideoFinished(int amount, String name) {
                log(String.format("onRewardedVideoFinished. Reward: %d %s", amount, name));
                // A finished rewarded video counts as a full-screen ad, so maybeShowInterstitial
                // waits another 30 s.
                lastInterstitialTime = System.currentTimeMillis();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("rewarded", "1");
                // The current screen gets rewarded=1 through logCallback; when no screen is set,
                // nothing is reported.
                if (game.getScreen() != null) {
                    ((BaseScreen) game.getScreen()).logCallback(params);
                }
            }

            @Override
            public void onRewardedVideoClosed(boolean finished) {
                log("onRewardedVideoClosed");
            }

            void log(String msg) {
                GameUtils.logDebug(msg);
            }
        });
        // Set after both callback sets are registered and before the first cache request; from
        // here on, updateBanner and isRewardedVideoLoaded call into Appodeal.
        appodealReady = true;
        // Skips the request when an interstitial, full or precache, is already available.
        if (!Appodeal.isLoaded(1) && !Appodeal.isPrecache(1)) {
            Appodeal.cache(this, 1);
        }
    }

    public void maybeShowInterstitial(String place) {
        // Three gates: AdManager must want a full-screen ad at this place, testMode must be off,
        // and 30000 ms must have passed; at 25000 ms since the last one, nothing is shown or
        // logged.
        if (!AdManager.getInstance().shouldShowFullscreen(place) || game.testMode || System.currentTimeMillis() - lastInterstitialTime < 30000) {
            return; // it doesn't time for interstitial yet
        }

        // Recorded before trying to show, so a place where nothing was loaded still starts a new
        // 30 s wait.
        lastInterstitialTime = System.currentTimeMillis();

        AdLog.log(this, "interstitial must be shown at " + place);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("place", place);
        ArrayList<AdNetworkConfig> list = AdManager.getInstance().networks;
        boolean interstitialShown = false;
        // Each pass tests the same Appodeal interstitial and the flag stops the loop after the
        // first show, so at most one is shown; with an empty network list none is.
        for (int i = 0; i < list.size() && !interstitialShown; i++) {
                if (Appodeal.isLoaded(1) || Appodeal.isPrecache(1)) {
                Appodeal.show(this, 1);
                AdLog.log(this, "appodeal must be shown");
                interstitialShown = true;
                params.put("ad_network", "appodeal");
            }
        }
        // Logged whenever the gates passed; ad_network is present only when an ad was actually
        // shown.
        logEventOptional("interstitial_show", params, false);
    }


    public void updateBanner(String place) {
        // Banners are touched only after initAppodeal and never in test mode.
        if (appodealReady && !game.testMode) {
            // AdManager maps the place to NONE, PLACE or HIDE; its banner gravity is passed to
            // Appodeal as the ad type for both show and hide.
            switch (AdManager.getInstance().getBannerAction(place)) {
                case NONE:
                    AdLog.log(this, "banner stay at " + place);
                    break;

                case PLACE:
                    AdLog.log(this, "banner show at " + place);
                    Appodeal.show(this, AdManager.getInstance().getBannerGravity());

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("place", place);
                    // Only placing a banner is logged; hides and NONE are not.
                    logEventOptional("banner_show", params, false);
                    break;

                case HIDE:
                    AdLog.log(this, "banner hide at " + place);
                    Appodeal.hide(this, AdManager.getInstance().getBannerGravity());
                    break;
            }
        }
    }


    @Override
    public void logEvent(String text) {
        Analytics.logEvent(text);
    }

    @Override
    public int getMusicVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Integer division and then multiplication round down to a multiple of 5: a stream volume
        // of 13 gives 13 / 5 = 2, returned as 10, and 4 gives 0.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 5;
        return volume * 5;
    }

    @Override
    public void logEventOptional(String event, HashMap<String, String> params, boolean timed) {
        Analytics.logEventWithParams(event, params, timed);
    }

    @Override
    public void endTimedEvent(String event, HashMap<String, String> params) {
        Analytics.endTimedEvent(event, params);
    }


    @Override
    public void sendMail(String recipient, String subject, String message) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        // EXTRA_EMAIL takes an array, so the single recipient is wrapped in a one-element array;
        // the chooser lets the user pick the mail app.
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{recipient});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    @Override
    public void flush() {
        // A no-op unless billing setup finished, so a failed or pending setup silently ignores the
        // request.
        if (iabHelper != null && iabHelper.isSetupDone) {
            iabHelper.flagEndAsync();
            try {
                lastInterstitialTime = System.currentTimeMillis() + 10000; //prevent interstitial
                // Request code 10001 comes back through onActivityResult, where iabHelper gets the
                // first chance to handle the result.
                iabHelper.launchPurchaseFlow(this, removeAdsSku, 10001, new BillingHelper.PurchaseListener() {
                    @Override
                    public void onIabPurchaseFinished(final BillingResult result, final Purchase dialogPurchase) {
                        try {
                            // iabHelper can only be null here after onDestroy; a failed purchase
                            // is only logged and the user sees nothing.
                            if (iabHelper == null || result == null) {
                                return;
                            }
                            if (result.isFailure()) {
                                GameUtils.logDebug("Error purchasing: " + result);
                                return;
                            }
                            GameUtils.logDebug("Purchase finished: " + result + ", purchase: " + dialogPurchase);
                            Runnable successRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Only the remove-ads SKU is acted on here; any other SKU
                                    // returned to this flow is ignored.
                                    if (dialogPurchase.getSku().equals(removeAdsSku)) {
                                        GameUtils.logDebug("remove ads purchased.");
                                        // testMode true stops interstitials and banners; the later
                                        // call re-applies !testMode, which is false, so the ad
                                        // module stays off after logCallback.
                                        game.testMode = true;
                                        AdManager.setAdModuleActive(false);
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("sku", dialogPurchase.getSku());
                                        params.put("value", "remove_ads");
                                        params.put("payload", dialogPurchase.getPayload());
                                        params.put("order_id", dialogPurchase.getOrderId());
                                        params.put("success", result.isSuccess() ? "1" : "0");
                                        ((BaseScreen) game.getScreen()).logCallback(params);
                                        AdManager.setAdModuleActive(!game.testMode);
                                    }
                                }
                            };
                            // The grant above runs as the runnable handed to game.showMessage
                            // along with the purchase title and description.
                            game.showMessage(dialogPurchase.getTitle(), dialogPurchase.getDescription(), successRunnable);

                        } catch (Exception ignored) {
                        }
                    }
                }, YahtzeeGame.appName);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setUserProperty(String arg, final String callbackValue) {
        if (iabHelper != null && iabHelper.isSetupDone) {
            iabHelper.flagEndAsync();
            try {
                iabHelper.launchPurchaseFlow(this, arg, 10001, new BillingHelper.PurchaseListener() {
                    @Override
                    public void onIabPurchaseFinished(final BillingResult result, final Purchase dialogPurchase) {
                        try {
                            GameUtils.logDebug("Purchase finished: " + result + ", purchase: " + dialogPurchase);
                            if (iabHelper == null || result == null) {
                                return;
                            }
                            if (result.isFailure()) {
                                GameUtils.logDebug("Error purchasing: " + result);
                                return;
                            }
                            GameUtils.logDebug("Purchase successful.");
                            Runnable successRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // SKUs ending in _consumable are consumed first and reported
                                    // from consumeListener; others go to the current screen's
                                    // logCallback, or are granted from the payload when no screen
                                    // is set.
                                    if (dialogPurchase.getSku().endsWith("_consumable")) {
                                        GameUtils.logDebug("Purchase is chips/powerdices. Starting consumption.");
                                        try {
                                            iabHelper.consumeAsync(dialogPurchase, consumeListener);
                                        } catch (Exception e) {
                                            GameUtils.logDebug("Error consumption: " + e.getMessage());
                                        }
                                    } else {
                                        GameUtils.logDebug("Purchase some objects. Without consumption.");
                                        if (game.getScreen() != null) {
                                            HashMap<String, String> params = new HashMap<String, String>();
                                            params.put("sku", dialogPurchase.getSku());
                                            params.put("payload", dialogPurchase.getPayload());
                                            params.put("success", result.isSuccess() ? "1" : "0");
                                            params.put("order_id", dialogPurchase.getOrderId());
                                            ((BaseScreen) game.getScreen()).logCallback(params);
                                        } else {
                                            GameUtils.grantPurchase(game, dialogPurchase.getPayload());
                                        }
                                    }
                                }
                            };
                            game.showMessage(dialogPurchase.getTitle(), dialogPurchase.getDescription(), successRunnable);

                        } catch (Exception ignored) {
                        }
                    }
                }, callbackValue);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void trackEvents(String... events) {

    }


    /**
     * Runs once after a successful billing setup. Every owned purchase gets its own message; its
     * runnable consumes _consumable SKUs, turns ads off for the remove-ads SKU and grants anything
     * else from its payload. An empty inventory only logs.
     */
    BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            GameUtils.logDebug("Query inventory finished.");
            if (iabHelper == null || result == null) {
                return;
            }
            if (result.isFailure()) {
                GameUtils.logDebug("Failed to query inventory: " + result);
                return;
            }

            GameUtils.logDebug("Query inventory was successful.");

            List<Purchase> purchases = inventory.getPurchases();
            for (int i = 0; i < purchases.size(); i++) {
                final Purchase purchase = purchases.get(i);

                Runnable successRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (purchase.getSku().endsWith("_consumable")) {
                            try {
                                iabHelper.consumeAsync(purchase, consumeListener);
                            } catch (Exception exception) {
                            }
                        } else if (purchase.getSku().equals(removeAdsSku)) {
                            AdManager.setAdModuleActive(false);
                            // Unlike flush, nothing is logged here; after ads are switched off,
                            // the current screen is shown again.
                            game.testMode = true;
                            if (game.getScreen() != null) {
                                game.getScreen().show();
                            }
                        } else {
                            GameUtils.grantPurchase(game, purchase.getPayload());
                        }
                    }
                };
                game.showMessage(purchase.getTitle(), purchase.getDescription(), successRunnable);
            }
            GameUtils.logDebug("Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * Runs after each consumeAsync from setUserProperty or the inventory replay. The four purchase
     * screens get the result through logCallback with a success flag; on any other screen, or
     * none, the payload goes straight to GameUtils.grantPurchase.
     */
    BillingHelper.ConsumeListener consumeListener = new BillingHelper.ConsumeListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            GameUtils.logDebug("Consumption finished. Purchase: " + purchase + ", result: " + result);
            // Returns early after onDestroy, when iabHelper is null.
            if (iabHelper == null || result == null) {
                return;
            }
            if (result.isSuccess()) {
                GameUtils.logDebug("Consumption successful. Provisioning.");
            } else {
                GameUtils.logDebug("Error while consuming: " + result);
            }
            GameUtils.logDebug("End consumption flow.");
            if (game.getScreen() != null && (game.getScreen() instanceof HallFameTabsScreen ||
                    game.getScreen() instanceof SpecialOfferScreen || game.getScreen() instanceof SettingsScreen ||
                    game.getScreen() instanceof OfferScreen)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("sku", purchase.getSku());
                params.put("payload", purchase.getPayload());
                params.put("success", result.isSuccess() ? "1" : "0");
                params.put("order_id", purchase.getOrderId());
                ((BaseScreen) game.getScreen()).logCallback(params);
            } else {
                GameUtils.grantPurchase(game, purchase.getPayload());
            }
        }

    };

    /**
     * The public key comes from a string resource passed through HttpClient.transform. Setup is
     * asynchronous and only a successful result queries the inventory; flush and setUserProperty
     * act only when iabHelper exists with isSetupDone true.
     */
    private void setupBilling() {
        try {
            iabHelper = new BillingHelper(this, net.lannetec.yahtzee.server.api.HttpClient.transform(getResources().getString(R.string.public_free_new)));
            iabHelper.enableDebugLogging(false);

            iabHelper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public void onIabSetupFinished(BillingResult result) {
                    try {
                        if (result != null && result.isSuccess()) {
                            iabHelper.queryInventoryAsync(inventoryListener);
                        } else {
                            GameUtils.logDebug("Problem setting up In-app Billing: " + result);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void postToUiThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public boolean isRewardedVideoLoaded() {
        // Returns false before initAppodeal, so callers may ask at any time.
        return appodealReady ? Appodeal.isLoaded(128) : false;
    }

    @Override
    public void logout() {
    }

    @Override
    public void showRewardedVideo() {

        GameUtils.logDebug("try to show reward");
        // When nothing is loaded the call does nothing, with no cache request and no feedback to
        // the game.
        if (isRewardedVideoLoaded())
            Appodeal.show(this, 128);
    }

    /**
     * The one SKU handled apart from consumables: flush buys it, and the inventory replay turns
     * ads off when it is owned.
     */
    private String removeAdsSku = "iap_yahtzee_dice_removeads_1";

    @Override
    public void showToast(final String message) {
        // Toasts must be created on the UI thread, so game code can call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
