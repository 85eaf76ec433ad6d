package net.lannetec.yahtzee.platform;

import java.util.HashMap;

public interface PlatformServices
{
	/**
	 * Receives the boolean outcome of shareLink.
	 */
	public interface Callback
	{
		void onResult(boolean result);
	}
	
	void sendMail(String recipient, String subject, String message);
	void endTimedEvent(String action, HashMap<String, String> params);
	/**
	 * Logs the event with its params; a timed event lasts until endTimedEvent.
	 */
	void logEventOptional(String action, HashMap<String, String> params, boolean timed);
	
	void shareLink(String destination, byte[] data, Callback callback);
	void postToUiThread(Runnable runnable);
	void showInterstitial(String place);
	void logEvent(String text);
	void showToast(String message);
	void startServices();
	void startLogin();
	void signOut();
	int getMusicVolume();

	boolean isRewardedVideoLoaded();
	void showRewardedVideo();
	void logout();
}
