/*
 * Creates Android notification channels on demand and returns a NotificationCompat builder bound
 * to one of them. createBuilder picks a channel id, and on API 26 and higher calls ensureChannel,
 * which first makes the shared channel group and then a low-importance channel in that group.
 * showNotification posts a finished notification through NotificationManagerCompat. The static
 * groupCreated flag is the only state shared between calls.
 */
package cn.lannenia.weather.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import cn.lannenia.wlweather.utils.StringUtils;

public class NotificationHelper {
    /**
     * Process-wide; once set, createChannelGroup returns at once on every later call.
     */
    private static boolean groupCreated = false;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void ensureChannel(Context context, String channelId, String channelName) {
        createChannelGroup(context);
        // Every id, including the default one, gets a channel created here.
        switch (channelId) {
            case "channel_notice_bar_weather":
                createNotificationChannel(context, channelId, channelName, "clean_group_default");
                break;
            default:
                // Unlike the weather bar case, which passes channelName through as given, any
                // other id falls back to the id itself as the visible name when channelName is
                // empty, e.g. id "alerts" with an empty name shows as "alerts".
                createNotificationChannel(context, channelId,
                        TextUtils.isEmpty(channelName) ? channelId : channelName, "clean_group_default");
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context, String name, String description, String groupName) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The second parameter becomes the channel id and the third its user-visible name; Android
        // treats creating an id that already exists as an update of that channel, not a new one,
        // so ensureChannel can run for every builder.
        NotificationChannel channel = new NotificationChannel(name, description, NotificationManager.IMPORTANCE_LOW);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        if (!TextUtils.isEmpty(groupName)) {
            channel.setGroup(groupName);
        }
        channel.setBypassDnd(true);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createChannelGroup(Context context) {
        if (groupCreated) {
            return;
        }
        // The flag is set before the manager lookup, so group creation is attempted at most once
        // per process.
        groupCreated = true;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannelGroup(new NotificationChannelGroup("clean_group_default", "clean_channel_default"));
        }
    }

    public static NotificationCompat.Builder createBuilder(Context context, String channelId, String channelName) {
        // An empty id falls back to clean_channel_default, which then gets its own channel through
        // ensureChannel's default branch.
        if (StringUtils.isEmpty(channelId)) {
            channelId = "clean_channel_default";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannel(context, channelId, channelName);
        }
        return new NotificationCompat.Builder(context, channelId);
    }

    public static void showNotification(Context context, int id, Notification notification) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(id, notification);
    }
}
