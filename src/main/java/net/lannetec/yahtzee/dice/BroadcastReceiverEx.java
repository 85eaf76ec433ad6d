/*
 * Install broadcast receiver: it first forwards the intent to Flurry's install receiver, then
 * saves any referrer extra unparsed for AndroidLauncher.checkReferrer, which later turns it into
 * JSON and clears it.
 */
package net.lannetec.yahtzee.dice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.flurry.android.FlurryInstallReceiver;

import net.lannetec.yahtzee.YahtzeeGame;

public class BroadcastReceiverEx extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new FlurryInstallReceiver().onReceive(context, intent);
        try {
            if (intent.hasExtra("referrer")) {
                // The raw query string is written under source_info in the refferer prefs; a later
                // broadcast overwrites an unread one.
                context.getSharedPreferences("refferer", 0).edit().putString("source_info", intent.getStringExtra("referrer")).commit();
                Log.d(YahtzeeGame.appName, intent.getStringExtra("referrer"));
            }
        } catch (Exception ignored) {
        }
    }
}
