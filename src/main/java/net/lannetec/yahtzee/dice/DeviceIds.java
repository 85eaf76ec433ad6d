/*
 * Supplies a device identifier, cached in GamePrefs under "devID", plus a tablet check.
 * requestDeviceId answers at once on the caller's thread when an id is cached. Otherwise a new
 * thread reads the advertising id, or builds a hashed fallback when ad tracking is limited or any
 * exception is thrown. It then stores the id and calls the callback on that worker thread. Sha1Hex
 * turns the fallback seed into upper-case hex.
 */
package net.lannetec.yahtzee.dice;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;

public class DeviceIds {
    /**
     * onDeviceIdReady may run on the calling thread (cached id) or on the worker thread (fresh
     * id), so UI work inside it must switch threads itself.
     */
    public interface DeviceIdCallback {
        public void onDeviceIdReady(String id);
    }

    /**
     * Its Gaussian sample is added to each fallback seed, so two ids built in the same millisecond
     * on the same model still differ.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    /**
     * A null callback is allowed: the id is still computed and cached. The context is used later
     * on the worker thread.
     */
    public static void requestDeviceId(DeviceIdCallback callback, Context context) {
        // An empty stored value means no id has been cached yet.
        if (!GamePrefs.getString("devID").isEmpty()) {
            if (callback != null) {
                callback.onDeviceIdReady(GamePrefs.getString("devID"));
            }
            return;
        }
        // getAdvertisingIdInfo blocks and throws IllegalStateException on the main thread, so the
        // lookup runs here.
        new Thread() {
            @Override
            public void run() {
                String id = "";
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (!adInfo.isLimitAdTrackingEnabled()) {
                        id = adInfo.getId();
                    } else {
                        // Ad tracking is limited: the advertising id is not used, a hash id is made instead
                        id = buildFallbackId();
                    }
                } catch (IOException e) {
                    // Every catch branch below also assigns a fallback id, so a failed lookup
                    // still produces an id that gets stored.
                    id = buildFallbackId();
                    GameUtils.logDebug("error io: " + e.getMessage());
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    id = buildFallbackId();
                    GameUtils.logDebug("error gps not available: " + e.getMessage());
                } catch (IllegalStateException e) {
                    id = buildFallbackId();
                    GameUtils.logDebug("error illegalstate: " + e.getMessage());
                } catch (GooglePlayServicesRepairableException e) {
                    id = buildFallbackId();
                    GameUtils.logDebug("error gps some ... : " + e.getMessage());
                } catch (Exception e) {
                    id = buildFallbackId();
                    GameUtils.logDebug("error fucking some ... : " + e.getMessage());
                }
                // The id is stored before the callback runs, so later requests take the cached
                // path. Two requests made before this store each start a thread, and the later
                // write replaces the earlier id.
                GamePrefs.setString("devID", id);
                if (callback != null) {
                    callback.onDeviceIdReady(id);
                }
            }
        }.start();
    }

    /**
     * Seed is manufacturer + brand + model + current millis + a Gaussian sample, hashed to 40 hex
     * chars. The "ts:" prefix sets these ids apart from advertising ids.
     */
    private static String buildFallbackId() {
        String deviceInfo = Build.MANUFACTURER + Build.BRAND + Build.MODEL + System.currentTimeMillis() + random.nextGaussian();
        return "ts:" + Sha1Hex.sha1(deviceInfo);
    }

    /**
     * Masks the screen-size bits and accepts LARGE or above. For example, an XLARGE layout passes
     * and a NORMAL one does not, because the size constants increase with size.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    static class Sha1Hex {
        protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

        // Returns the input unchanged if hashing fails
        static String sha1(String digestString) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                byte[] digestBytes = digestString.getBytes("UTF-8");
                md.update(digestBytes, 0, digestBytes.length);
                digestBytes = md.digest();
                digestString = toHex(digestBytes);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            return digestString;
        }

        /**
         * Each byte becomes two characters, high nibble first, so a 20-byte SHA-1 digest gives 40
         * characters.
         */
        protected static String toHex(byte[] bytes) {
            char[] hexDigestString = new char[2 * bytes.length];
            for (int i = 0; i < bytes.length; ++i) {
                // The mask turns a signed byte such as -93 into 163. Then 163 >>> 4 = 10 gives 'A'
                // and 163 & 0xF = 3 gives '3', so the output is "A3".
                int byteValue = bytes[i] & 0xFF;
                hexDigestString[2 * i] = HEX_DIGITS[byteValue >>> 4];
                hexDigestString[2 * i + 1] = HEX_DIGITS[byteValue & 0xF];
            }
            return new String(hexDigestString);
        }
    }
}
