package net.lannetec.yahtzee.platform;

import java.util.HashMap;

public interface PlatformServices
{
	/**
	 * Receives the boolean outcome of uploadData.
	 */
	public interface Callback
	{
		void onResult(boolean result);
	}
	
	void showAlert(String title, String message, String positiveButton);
	void logEvent(String action, HashMap<String, String> params);
	/**
	 * Differs from logEvent only by the analyticsOnly flag.
	 */
	void logEventOptional(String action, HashMap<String, String> params, boolean analyticsOnly);
	
	void uploadData(String destination, byte[] data, Callback animation_finished);
	void postToUiThread(Runnable runnable);
	void openUrl(String url);
	void showToast(String text);
	void playSound(String name);
	void showAds();
	void hideAds();
	void signOut();
	int getVersionCode();

	boolean isLoggedIn();
	void login();
	void logout();
}
