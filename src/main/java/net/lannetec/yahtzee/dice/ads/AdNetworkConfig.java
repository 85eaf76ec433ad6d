/*
 * Holds one ad network's ids and ad type as given by the server. AdManager keeps only networks
 * whose id exactly matches an entry in SUPPORTED_NETWORKS.
 */
package net.lannetec.yahtzee.dice.ads;

public class AdNetworkConfig {
    public enum AdType {
        BANNER,
        INTERSTITIAL,
        BOTH
    }

    public static final String[] SUPPORTED_NETWORKS = {
            "appodeal"
    };

    public String networkId;
    public String appId;
    public String devId;
    public AdType type;


    public AdNetworkConfig(String networkId, String appId, String devId, AdType type) {
        this.networkId = networkId;
        this.appId = appId;
        this.devId = devId;
        this.type = type;
    }
}
