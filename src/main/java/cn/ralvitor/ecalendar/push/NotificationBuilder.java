/*
 * Creates NotificationCompat builders tied to a channel, creating the channel first on Android 8.0
 * and later. It also posts built notifications. The overloads without a channel use
 * "channel_notice". showNotification posts under an id, replacing any notification already shown
 * with that id.
 */
package cn.ralvitor.ecalendar.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/** Notification builders on a channel that exists (created on first use on Android 8+). */
public class NotificationBuilder {
    private static final String DEFAULT_CHANNEL = "channel_notice";

    public static NotificationCompat.Builder create(Context context, String channelId) {
        // Channels exist only from API 26; below that the builder just carries the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when missing, so later calls keep the user's settings
            // for it. Its id also serves as its visible name, and its importance is default.
            if (nm.getNotificationChannel(channelId) == null) {
                nm.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return new NotificationCompat.Builder(context, channelId);
    }

    public static NotificationCompat.Builder create(Context context) {
        return create(context, DEFAULT_CHANNEL);
    }

    public static NotificationCompat.Builder createBuilder(Context context) {
        return create(context);
    }

    public static void showNotification(Context context, int id, Notification notification) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
