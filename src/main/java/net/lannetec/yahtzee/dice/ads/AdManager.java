/*
 * Fetches an ad configuration from a server on a background thread and answers per-screen
 * questions about interstitials and banners. start launches a thread that retries download every
 * AdModuleConfig.retryDelay ms. It stops once a download succeeds and either leaves the module
 * inactive or yields a supported network. download builds the query URL, reads the body, decodes
 * it, and hands it to parseConfig. parseConfig fills networks, fullscreenChances, bannerPositions
 * and the static adModuleActive flag. shouldShowFullscreen and getBannerAction read those maps,
 * and the listener must be an Activity because it is cast for logging.
 */
package net.lannetec.yahtzee.dice.ads;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import net.lannetec.yahtzee.support.GamePrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    private static AdManager instance = null;
    /**
     * Set from "ad_module_active" or by setAdModuleActive. While false, shouldShowFullscreen
     * returns false and getBannerAction returns NONE.
     */
    private static boolean adModuleActive = false;
    /**
     * Keeps a second start call from launching a second download thread while one is running.
     */
    private boolean downloading = false;
    private boolean started = false;

    protected boolean downloaded;
    /**
     * Maps a screen id to a show chance in percent.
     */
    protected ConfigMap fullscreenChances = new ConfigMap();

    /*
       -1 hide
        8 bottom
       16 top
     */
    protected ConfigMap bannerPositions = new ConfigMap();
    /**
     * Together with bannerGravity, this lets getBannerAction answer NONE when the banner already
     * sits where the screen wants it. Gravity starts at 16 (top).
     */
    protected boolean bannerPlaced;
    protected int bannerGravity = 16;
    public ArrayList<AdNetworkConfig> networks = new ArrayList<AdNetworkConfig>();
    protected AdListener listener;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public enum BannerAction {
        HIDE, NONE, PLACE
    }

    AdManager() {
    }

    /**
     * May be called repeatedly. Each call replaces the listener, but a new thread starts only when
     * no download is in progress.
     */
    public void start(final AdListener listener) {
        started = true;
        this.listener = listener;
        if (downloading) {
            return;
        }
        downloading = true;
        new Thread() {
            @Override
            public void run() {
                while (!downloaded) {
                    AdLog.log((Activity)listener, "Starting download");
                    // A failed download or decode sleeps retryDelay ms and then tries again.
                    if (!download()) {
                        try {
                            sleep(AdModuleConfig.retryDelay);
                        } catch (Exception ex) {
                            AdLog.log((Activity)listener, "Error sleeping: " + (ex != null ? ex.getMessage() : "no info"));
                        }
                        continue;
                    }
                    // Active config with no supported networks: waits, then downloads again.
                    if (networks.size() == 0 && adModuleActive) {
                        // Reset so the while condition keeps the loop going for another attempt.
                        downloaded = false;
                        try {
                            sleep(AdModuleConfig.retryDelay);
                        } catch (Exception ex) {
                            AdLog.log((Activity)listener, "Error sleeping: " + (ex != null ? ex.getMessage() : "no info"));
                        }
                        continue;
                    } else {
                        // After this, a later start call does start a thread, but its loop ends at
                        // once because downloaded is already true.
                        downloading = false;
                        AdLog.log((Activity)listener, "Complete download. Thread is die");
                    }
                    // The loop ends after the first download that gives a usable config.
                    break;
                }
            }
        }.start();
    }

    /**
     * Returns true once the body has been read and decoded and parseConfig has returned, even if
     * parseConfig bailed out on bad JSON. Only exceptions while connecting, reading or decoding
     * count as failure.
     */
    protected boolean download() {
        downloaded = false;
        try {
            String downloadUrl = AdModuleConfig.serverUrl + "?";
            downloadUrl += "device_type=" + AdModuleConfig.deviceType + "&";
            downloadUrl += "module_version=" + AdModuleConfig.moduleVersion + "&";
            downloadUrl += "app_id=" + AdModuleConfig.appId + "&";
            downloadUrl += "app_ver=" + AdModuleConfig.appVersion + "&";
            downloadUrl += "device_id=" + AdModuleConfig.deviceId + "&";
            downloadUrl += "sdk_init=" + GamePrefs.getLong("sdk_init")+ "&";
            // The release string is appended straight after "Android", giving for example
            // software_name=Android11.
            downloadUrl += "software_name=" + "Android";
            downloadUrl += Build.VERSION.RELEASE;
            HttpURLConnection conn = (HttpURLConnection) new URL(net.lannetec.yahtzee.server.api.HttpClient.redirect(downloadUrl)).openConnection();
            try {
                // Only the connect step gets a 10-second timeout.
                conn.setConnectTimeout(10000);
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                char[] bufferJson = new char[65536];
                StringBuilder out = new StringBuilder();
                Reader in2 = new InputStreamReader(in, "utf-8");
                // Reads up to 65536 chars per pass until read reports no more data.
                for (int read; (read = in2.read(bufferJson, 0, bufferJson.length)) > 0; ) {
                    out.append(bufferJson, 0, read);
                }
                // The response is Base64, reversed, then Base64 again
                String encoded = out.toString();
                String result1 = new String(Base64.decode(encoded, android.util.Base64.DEFAULT), "UTF-8");
                result1 = new StringBuilder(result1).reverse().toString();
                String finalResult = new String(Base64.decode(result1, android.util.Base64.DEFAULT), "UTF-8");
                parseConfig((Activity)listener, finalResult, networks, fullscreenChances, bannerPositions);
                downloaded = true;
            } catch (Exception ex) {
                downloaded = false;
                AdLog.log((Activity)listener, "Error while download: " + (ex != null ? ex.getMessage() : "no info"));
            }
            finally {
                conn.disconnect();
            }
        }
        catch (Exception ex) {
            downloaded = false;
        }
        return downloaded;
    }

    /**
     * Adds to the collections it is given and never clears them, so a repeated id overwrites its
     * earlier entry.
     */
    protected void parseConfig(Activity activity, String sJson, ArrayList<AdNetworkConfig> adNetworks,
                               ConfigMap fullscreenChances, ConfigMap bannerPositions) {
        JSONObject json = null;
        try {
            json = new JSONObject(sJson);
            // If "ad_module_active" is missing or the text is not JSON, nothing else is parsed and
            // the flag keeps its previous value.
            adModuleActive = (json.getInt("ad_module_active") == 1);
        }
        catch (JSONException ex) {
            AdLog.log(activity, "Error forming json: " + ex.getMessage());
            return;
        }

        // Ad networks
        try {
            JSONArray jsonAdNetwork = json.getJSONArray("ad_network");
            for (int i = 0; i < jsonAdNetwork.length(); i++) {
                String adNetworkId = "";
                boolean active = false;
                String appId = "";
                String devId = "";
                AdNetworkConfig.AdType adType = null;
                try {
                    adNetworkId = jsonAdNetwork.getJSONObject(i).getString("ad_network_id");
                    // A missing or null "active" counts as active. Otherwise the value must equal
                    // 1.
                    active = jsonAdNetwork.getJSONObject(i).isNull("active") ? true : jsonAdNetwork.getJSONObject(i).getInt("active") == 1;
                    appId = jsonAdNetwork.getJSONObject(i).getString("app_id");
                    devId = jsonAdNetwork.getJSONObject(i).getString("dev_id");

                    // Every accepted network is given type BOTH.
                    adType = AdNetworkConfig.AdType.BOTH;
                } catch (JSONException ex) {}
                // adType stays null if reading any field failed, and such a network is skipped.
                if (adType != null && isSupportedNetwork(adNetworkId) && active) {
                    adNetworks.add(new AdNetworkConfig(adNetworkId, appId, devId, adType));
                }
            }
        } catch (JSONException ex){
        }

        // Fullscreen chances
        try {
            JSONArray fullscreenShowingConfig = json.getJSONArray("fullscreen_showing_config");
            for (int i = 0; i < fullscreenShowingConfig.length(); i++) {
                String id = null;
                String chance = null;
                try {
                    id = fullscreenShowingConfig.getJSONObject(i).getString("id");
                    chance = fullscreenShowingConfig.getJSONObject(i).getString("chance");
                    // An entry with a missing field or a non-integer chance is skipped.
                    fullscreenChances.put(id, Integer.parseInt(chance));
                } catch (JSONException | NumberFormatException ex) {}
            }
        } catch (JSONException ex) {}

        // Banner positions
        try {
            JSONArray bannerShowingConfig = json.getJSONArray("banner_showing_config");
            for (int i = 0; i < bannerShowingConfig.length(); i++) {
                String id = null;
                String show = null;
                // Defaults to -1 (hide). Because the put below runs even when reading fails, a
                // broken entry maps its id, or null if the id is missing, to hide.
                int showGravity = -1;
                try {
                    id = bannerShowingConfig.getJSONObject(i).getString("id");
                    show = bannerShowingConfig.getJSONObject(i).getString("show");
                    // "top" maps to 16 and "bottom" to 8. Any other text, such as "left", maps to
                    // -1.
                    if (show.equals("top")) {
                        showGravity = 16;
                    } else if (show.equals("bottom")) {
                        showGravity = 8;
                    } else {
                        showGravity = -1;
                    }
                } catch (JSONException ex) {}
                bannerPositions.put(id, showGravity);
            }
        } catch (JSONException ex) {}
    }

    /**
     * Exact, case-sensitive match against AdNetworkConfig.SUPPORTED_NETWORKS.
     */
    private static boolean isSupportedNetwork(String adNetworkName) {
        for (int i = 0; i < AdNetworkConfig.SUPPORTED_NETWORKS.length; i++) {
            if (adNetworkName.equals(AdNetworkConfig.SUPPORTED_NETWORKS[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldShowFullscreen(String id) {
        if (!adModuleActive) {
            return false;
        }
        // "onFire" always shows while the module is active, whatever the chances map holds.
        if (id.equals("onFire")) {
            return true;
        }
        boolean show;
        if (fullscreenChances == null) {
            // Two fair coin flips give about a 25% chance.
            show = AdLog.random.nextBoolean() && AdLog.random.nextBoolean();
        } else {
            if (!fullscreenChances.containsKey(id)) {
                show = false;
            } else  if (fullscreenChances.get(id) == 0) {
                show = false;
            } else {
                // nextInt(100) yields 0..99, so a chance of c shows in c+1 of 100 rolls. For
                // example, 30 shows on 31 of 100 rolls, and 99 or more always shows.
                show = AdLog.random.nextInt(100) <= fullscreenChances.get(id);
            }
        }
        return show;
    }

    /**
     * An unknown id or -1 gives HIDE and clears the placed flag. The same gravity while placed
     * gives NONE. Otherwise the new gravity is recorded and PLACE is returned. For example,
     * "menu"→16 then "game"→8 gives PLACE, and a second "game" gives NONE.
     */
    public BannerAction getBannerAction(String id) {
        if (!adModuleActive) {
            return BannerAction.NONE;
        }
        if (!bannerPositions.containsKey(id)) {
            bannerPlaced = false;
            return BannerAction.HIDE;
        } else {
            if (bannerPositions.get(id) == -1) {
                bannerPlaced = false;
                return BannerAction.HIDE;
            } else if (bannerGravity == bannerPositions.get(id) && bannerPlaced) {
                return BannerAction.NONE;
            } else {
                bannerPlaced = true;
                bannerGravity = bannerPositions.get(id);
                return BannerAction.PLACE;
            }
        }
    }

    /**
     * Ignored until start has run and while the module is inactive.
     */
    public static void setListener(AdListener listener) {
        if (!AdManager.getInstance().started || !adModuleActive) {
            return;
        }
        AdManager.getInstance().listener = listener;
    }

    /**
     * Gravity of the last placed banner: 16 (top) or 8 (bottom).
     */
    public int getBannerGravity() {
        return bannerGravity;
    }

    /**
     * The value holds only until the next parseConfig sets the flag from the server.
     */
    public static void setAdModuleActive(boolean adModuleActive) {
        AdManager.adModuleActive = adModuleActive;
    }
}
