package net.lannetec.yahtzee.dice.ads;

/**
 * What AdManager sends with its config request. AndroidLauncher fills the app and device values
 * before AdManager.start. Like every request, the system property "yahtzee.server" redirects it.
 */
public class AdModuleConfig {
    public static String serverUrl = "http://ads.example/api/v1/ad_module.php";
    public static String moduleVersion = "1";
    /**
     * Wait in ms before a failed download is tried again.
     */
    public static long retryDelay = 30000;
    public static String appId = "";
    public static String appVersion = "";
    public static String deviceType = "";
    public static String deviceId = "";
    public static String orientation = "";
}
