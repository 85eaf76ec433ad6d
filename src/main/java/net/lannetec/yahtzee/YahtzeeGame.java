/*
 * Sets up the libGDX game: create wires the server API, preferences, assets and localized texts,
 * opens the splash screen and preloads the SKU list from the server. Platform hooks such as
 * analytics, navigation, platform services and the purchase listener are public fields that
 * outside code fills in. platformServices may stay null, and each use here checks for that. pause
 * records the time, and resume uses it to restart the server session after more than ten seconds
 * away, after it has handled a pending prize and an interstitial.
 */
package net.lannetec.yahtzee;

import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.HashMap;

import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.goalscreen.HallFameTabsScreen;
import net.lannetec.yahtzee.goalscreen.SplashScreen;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.platform.Analytics;
import net.lannetec.yahtzee.platform.PlatformServices;
import net.lannetec.yahtzee.platform.ScreenNavigator;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.SoundManager;

import org.json.JSONException;
import org.json.JSONObject;

public class YahtzeeGame extends Game {
	/**
	 * Static and shared: loadSkus fills it from a successful server response, and it stays null
	 * until then.
	 */
	public static String[] skus;
	public static String appName;
	public static String marketUrl;
	/**
	 * The constructor overwrites this with appName.
	 */
	public static String currentName;
	public static enum Platform {ANDROID, AMAZON, IPHONE, DESKTOP};
	public YahtzeeAssets assets;
	public Analytics analytics;
	public ScreenNavigator screenNavigator;
	public PlatformServices platformServices;
    public AssetManager assetManager;
	public Sprite loadingTexture;
	/**
	 * When true, the next resume outside the splash screen clears it and opens the hall-of-fame
	 * screen with a PRIZE celebration.
	 */
	public boolean pendingPrize;
	public boolean testMode;
	/**
	 * loadLastParams fills this and lastBetParams from preferences, or with defaults.
	 */
	public JSONObject lastGoalParams;
	public JSONObject lastBetParams;
	public Platform platform;
	public int maxRolls;
    public boolean firstRun = true;
    public HashMap<String, Integer> cache = new HashMap<String, Integer>();
    /**
     * Zero until the first pause, so a restartSessionIfAway call before any pause sees a gap of
     * many years and restarts the session.
     */
    private long pausedAt;
    public static boolean debugMode = false;
    public static boolean debugLogging = false;
    /** The current user's avatar: the default one from the atlas until the server's loads. */
    public Sprite avatar;
    public LocalProfile localProfile = LocalProfile.getInstance();
    /** Free bonus-timer resets by rewarded video, shown as n/3. */
    public int freeResets = 3;
    public boolean videoResetEnabled = true;
    public PurchaseListener purchaseListener;

    public interface PurchaseListener {
        void onPurchased();
    }

    public interface VersionControl {
        void showMessage(String message);
        void runAfterCheck(Runnable runnable);
    }

    /** The server's version notice is shown as a toast; a verified purchase is granted at once. */
    public VersionControl versionControl = new VersionControl() {
        @Override
        public void showMessage(String message) {
            if (platformServices != null) {
                platformServices.showToast(message);
            }
        }

        @Override
        public void runAfterCheck(Runnable runnable) {
            runnable.run();
        }
    };

    protected TextureAtlasLoader.TextureAtlasParameter atlasParameter;

    static {
		appName = "yahtzee";
		marketUrl = "";
		currentName = "";
	}

	public YahtzeeGame(Platform platform, boolean testMode) {
		this.testMode = testMode;
		this.platform = platform;
		maxRolls = 3;
        currentName = appName;
    }
	
	@Override
	public void create() {
		// ServerApi and GamePrefs are built only for their constructors' effects and are not kept;
		// they run before the assets and the splash screen are created.
		new ServerApi(this);
		new GamePrefs();
        assets = new YahtzeeAssets(this);
        // load localized message strings
        LocalizedTexts.loadLocale();
		setScreen(new SplashScreen(this));

		// Sends the back key to the game instead of letting the platform close the app.
		Gdx.input.setCatchBackKey(true);
        // preload skus
        loadSkus(null);
		if (platformServices != null) {
			platformServices.startServices();
		}
	}

	public PurchaseListener getPurchaseListener() {
		return purchaseListener;
	}

	public void showMessage(String title, String message, Runnable runnable) {
		// The cast needs the current screen to be a BaseScreen, or a ClassCastException is thrown.
		BaseScreen screen = (BaseScreen)getScreen();
        ServerApi.verifyInAppPurchase(screen, title, message, runnable);
	}
	
	public void loadSkus(final Runnable callback) {
		// Runs the callback at once only when both skus and a callback exist. Otherwise it
		// requests the list again. On a VALID_SUCCESS response with a "skus" array, skus is
		// replaced and then the callback runs. On any other status or malformed JSON, the callback
		// never runs.
		if (skus != null && callback != null) {
			callback.run();
		} else {
			JSONObject param = new JSONObject();
			HttpClient.sendRequest("http://game-server.example/api/v1/sku_y.php", new HttpClient.ResponseListener() {
				@Override
				public void onResponse(HttpClient.Response response) {
					if (response.status == HttpClient.ResponseStatus.VALID_SUCCESS) {
						try {
							org.json.JSONArray skusArray = response.body.getJSONArray("skus");
							skus = new String[skusArray.length()];
							for (int i=0; i< skusArray.length(); i++) {
								skus[i] = skusArray.getString(i);
							}
                            if (callback != null) {
                                callback.run();
                            }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}, param);
		}
	}

	// restored the last param
	public void loadLastParams() {
		// Each parameter set is parsed on its own, so a bad goal string does not reset the bet
		// string. If a stored string does not parse as a JSON object, goal gets bet 10, target_id
		// 0 and dices false, and bet gets bet 1 and dices false.
		try {
			lastGoalParams = new JSONObject(GamePrefs.getString("last_goal_param"));
		} catch (JSONException e) {
			lastGoalParams = new JSONObject();
			try {
				lastGoalParams.put("bet", 10);
				lastGoalParams.put("target_id", 0);
				lastGoalParams.put("dices", false);
			} catch (JSONException be) {
			}
		}
		try {
			lastBetParams = new JSONObject(GamePrefs.getString("last_bet_param"));
		} catch (JSONException e) {
			lastBetParams = new JSONObject();
			try {
				lastBetParams.put("bet", 1);
				lastBetParams.put("dices", false);
			} catch (JSONException be) {
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
        // Called after super.dispose, so the current screen has already been handled.
        Gdx.graphics.setContinuousRendering(false);
		// If assets.dispose throws, SoundManager.dispose is skipped; the error is only
		// logged.
		try {
			assets.dispose(this);
            SoundManager.dispose();
		} catch (Exception e) {
			GameUtils.logDebug("dispose error: " + e.getMessage());
		}
	}

	@Override
	public void resume() {
		super.resume();
        // Blocks until queued assets finish loading. Any exception is swallowed, including a
        // NullPointerException when assetManager was never set.
        try {
            this.assetManager.finishLoading();
        } catch (Exception e) {
        }
		// Returning here skips the prize screen, the interstitial and the session restart while
		// the splash screen is current. The cast needs a BaseScreen.
		if (getScreen() != null && ((BaseScreen) getScreen()).getScreenId() == BaseScreen.ScreenId.SPLASH_SCREEN) {
			return; // nothing more to do while the splash screen is shown.
		}

        if (pendingPrize) {
            pendingPrize = false;
            if (getScreen() != null) {
                setScreen(new HallFameTabsScreen((BaseScreen)getScreen(), CategoryCell.CelebrationType.PRIZE));
            }
        }
		if (platformServices != null) {
			platformServices.showInterstitial("onResume");
		}
		restartSessionIfAway("resume");
	}

    public void restartSessionIfAway(String eventName) {
        // Example: paused at 5,000 ms and resumed at 17,000 ms gives 12,000 > 10,000, so a session
        // starts. A gap of exactly 10,000 ms does not start one.
        long millisAway = System.currentTimeMillis() - pausedAt;
        // restart the session after more than 10 seconds in the background
        if (millisAway > 10 * 1000) {
            ServerApi.startSession();
        }
    }

	@Override
	public void pause() {
		super.pause();
        // Read by restartSessionIfAway on the next resume.
        pausedAt = System.currentTimeMillis();
	}
}
