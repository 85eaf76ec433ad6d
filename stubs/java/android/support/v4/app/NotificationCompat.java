// Stand-in for the support library's NotificationCompat (obfuscated builder names); hands on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        // setContentIntent
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        // setWhen
        public Builder a(long when) {
            builder.setWhen(when);
            return this;
        }

        // setLargeIcon
        public Builder a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        // setSound
        public Builder a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        // setContentTitle
        public Builder c(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        // setTicker
        public Builder a(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        // setContentText
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        // setAutoCancel
        public Builder b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        // setShowWhen
        public Builder a(boolean showWhen) {
            builder.setShowWhen(showWhen);
            return this;
        }

        // setDefaults
        public Builder b(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        // setSmallIcon
        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        // build
        public Notification a() {
            return builder.build();
        }
    }
}
