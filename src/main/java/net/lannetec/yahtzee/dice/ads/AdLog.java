/*
 * Debug logging for the ad module: when enabled, each message goes to logcat under "adModule" and
 * to a short toast.
 */
package net.lannetec.yahtzee.dice.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.util.Random;

public class AdLog {
    private static boolean debugEnabled = false;
    /**
     * Shared generator that AdManager uses for its fullscreen rolls.
     */
    public static Random random = new Random(System.currentTimeMillis());

    public static void log(final Activity activity, final String message){
        if (!debugEnabled) {
            return;
        }

        Log.d("adModule", message);
        // The toast is posted to the UI thread, so log can be called from AdManager's download
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void setDebug(boolean enabled) {
        debugEnabled = enabled;
    }
}
