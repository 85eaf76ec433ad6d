// Stand-in for the Appodeal ad SDK: no network; ads "load" at once and show() runs the callbacks.
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Appodeal {
    public static final int INTERSTITIAL = 1;
    // BANNER, BANNER_BOTTOM, BANNER_TOP
    private static final int BANNERS = 4 | 8 | 16;
    public static final int REWARDED_VIDEO = 128;

    private static int initializedTypes;
    private static int manualCacheTypes;
    private static int loadedTypes;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedCallbacks;

    public static void setLogging(boolean logging) {
    }

    public static void disableNetwork(Activity activity, String network) {
    }

    public static void setAutoCache(int types, boolean autoCache) {
        manualCacheTypes = autoCache ? manualCacheTypes & ~types : manualCacheTypes | types;
    }

    public static void initialize(Activity activity, String appKey, int types) {
        initializedTypes = types;
        loadedTypes = 0;
        load(types & ~manualCacheTypes);
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedCallbacks = callbacks;
    }

    public static void cache(Activity activity, int types) {
        load(types);
    }

    public static boolean isLoaded(int type) {
        return (loadedTypes & type) != 0;
    }

    public static boolean isPrecache(int type) {
        // Always false here, whereas the real SDK tells whether the loaded ad is a precache one.
        return false;
    }

    public static boolean show(Activity activity, int type) {
        if ((type & BANNERS) != 0) {
            // Reports a banner shown whenever any banner type was initialized, yet nothing
            // appears, whereas the real SDK displays a banner view.
            return (initializedTypes & BANNERS) != 0;
        }
        if (!isLoaded(type)) {
            return false;
        }
        loadedTypes &= ~type;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (type == INTERSTITIAL && interstitialCallbacks != null) {
                    interstitialCallbacks.onInterstitialShown();
                    interstitialCallbacks.onInterstitialClosed();
                } else if (type == REWARDED_VIDEO && rewardedCallbacks != null) {
                    rewardedCallbacks.onRewardedVideoShown();
                    // A fixed reward of 1 named "reward", whereas the real SDK reports the amount
                    // and currency set for the placement.
                    rewardedCallbacks.onRewardedVideoFinished(1, "reward");
                    rewardedCallbacks.onRewardedVideoClosed(true);
                }
                load(type & ~manualCacheTypes);
            }
        });
        return true;
    }

    public static void hide(Activity activity, int type) {
    }

    // Marks the initialized full-screen types as loaded and tells the callbacks.
    private static void load(int types) {
        final int added = types & initializedTypes & (INTERSTITIAL | REWARDED_VIDEO) & ~loadedTypes;
        loadedTypes |= added;
        if (added == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ((added & INTERSTITIAL) != 0 && interstitialCallbacks != null) {
                    interstitialCallbacks.onInterstitialLoaded(false);
                }
                if ((added & REWARDED_VIDEO) != 0 && rewardedCallbacks != null) {
                    rewardedCallbacks.onRewardedVideoLoaded();
                }
            }
        });
    }
}
