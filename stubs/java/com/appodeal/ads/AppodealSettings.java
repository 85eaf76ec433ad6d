// Stand-in for the Appodeal SDK's settings; there is no video sound to mute.
package com.appodeal.ads;

public class AppodealSettings {
    public static void muteVideosIfCallsMuted(boolean mute) {
    }
}
