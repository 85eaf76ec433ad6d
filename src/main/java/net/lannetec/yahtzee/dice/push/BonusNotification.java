/*
 * Runs as a started Android service that waits for a bonus time and then posts one notification
 * for it. onStartCommand hands each intent to handleStartIntent, which reads the target time and a
 * locale index from the extras, or falls back to the saved "time_bonus" preference, and then
 * starts scheduleCheck. scheduleCheck polls on a Handler every ten minutes until the time has
 * passed, writes -1 to "time_bonus" and calls sendNotification. The notification opens
 * AndroidLauncher with a "bonus" extra. onDestroy cancels the app's notifications and sets
 * stopped, so a check still queued does nothing.
 */
package net.lannetec.yahtzee.dice.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.dice.R;

public class BonusNotification extends Service {
    /**
     * Static, so every instance of the service reads and writes the same target time; a negative
     * value means no bonus is pending.
     */
    private static long callTime = 0;
    private static int instanceCount = 0;
    private NotificationManager notificationManager;
    private int localeIndex;
    private Handler handler;
    private int serviceId;
    private int channelId;
    private boolean stopped;
    private boolean loggingEnabled = false;

    @Override public void onCreate() {
        instanceCount++;
        // serviceId only tags log lines, numbering instances in creation order within the process.
        serviceId = instanceCount;
        super.onCreate();
        // Used as the notification id, so each new bonus notification replaces the earlier one
        // shown with the same id.
        channelId = "net.lannetec.yahtzee.dice".hashCode();
        stopped = false;
        handler = new Handler();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        logDebug("service start. id = " + serviceId);
    }

    private void handleStartIntent(Intent intent){
        try {
            // With START_STICKY the system may restart the service with a null intent, or the
            // intent may have no extras; either way getExtras().getLong throws and the catch
            // branch reloads the saved time instead.
            callTime = intent.getExtras().getLong("time");
            // The locale arrives as a long and is cast to int because it indexes the Texts arrays
            // used in sendNotification.
            localeIndex = (int)intent.getExtras().getLong("locale");
            getSharedPreferences(YahtzeeGame.currentName, 0).edit().putLong("time_bonus", callTime).commit();
        } catch (Exception e) {
            // If nothing was ever saved this reads 0, which is already in the past, so the first
            // check posts the notification; a saved -1 instead leaves the service stopped.
            callTime = getSharedPreferences(YahtzeeGame.currentName, 0).getLong("time_bonus", 0);
            localeIndex = 0;
            logDebug("error. id = " + serviceId + ". cause - " + e.getMessage());
        }

        // A negative target, such as the -1 written after a notification, turns the check into a
        // no-op.
        stopped = callTime < 0;

        logDebug("time to call = " + BonusNotification.callTime + ". id = " + serviceId);
        scheduleCheck();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        handleStartIntent(intent);
        // START_STICKY asks the system to restart the service after it is killed, which is why
        // handleStartIntent has to cope with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void scheduleCheck(){
        logDebug("sheduled. id = " + serviceId);
        // One check chain a service: a new start replaces the pending check.
        handler.removeCallbacksAndMessages(null);
        // Checks run every 600000 ms, so the notification can come up to ten minutes late. For
        // example, with a target 25 minutes ahead, the checks at 10 and 20 minutes reschedule and
        // the check at 30 minutes fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    logDebug("launch, but stopped. id = " + serviceId);
                } else {
                    long currentTime = System.currentTimeMillis();
                    long timeToCall = callTime - currentTime;

                    logDebug("curent time: " + currentTime);
                    logDebug("time to call: " + callTime);
                    logDebug("delta: " + timeToCall);

                    if (timeToCall <= 0) {
                        // notify
                        getSharedPreferences(YahtzeeGame.currentName, 0).edit().putLong("time_bonus", -1).commit();
                        sendNotification();
                    } else {
                        // Each check posts the next one, so the chain goes on until the time
                        // passes or stopped is set.
                        scheduleCheck();
                    }
                }
            }
        }, 1000 * 60 * 10);
    }

    private void sendNotification() {
        logDebug("send notification. id = " + serviceId);
        Intent intent = new Intent(this, net.lannetec.yahtzee.dice.AndroidLauncher.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bonus", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentIntent(pendingIntent)
                .setContentTitle(Texts.bonus[localeIndex])
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setTicker("Yatzy Dice Game")
                .setShowWhen(true)
                .setDefaults(android.app.Notification.DEFAULT_LIGHTS)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentText(Texts.bonusReadyMessage[localeIndex]);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            builder.setSmallIcon(R.drawable.ic_stat_blackwhtie_gift_box);
        } else {
            builder.setSmallIcon(R.drawable.ic_stat_name);
        }
        Uri uri;
        // The app's own raw sound is tried first; if building that URI throws, the default
        // notification sound is used.
        try {
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.bonus_gift);
        } catch (Exception e) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        builder.setSound(uri);

        notificationManager.notify(channelId, builder.build());
    }

    @Override public void onDestroy() {
        logDebug("service stop. id = " + serviceId);
        // Cancels every notification this app has posted, so a pending bonus notice disappears
        // when the service stops.
        notificationManager.cancelAll();
        // Queued callbacks are not removed here; the runnable checks this flag instead.
        stopped = true;
        super.onDestroy();
    }

    private void logDebug(String msg) {
        // loggingEnabled is false and never changed in this class, so these messages are dropped.
        if (loggingEnabled) {
            Log.d(YahtzeeGame.appName, msg);
        }
    }
}
