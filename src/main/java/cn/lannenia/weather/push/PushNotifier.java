/*
 * Posts push notifications and offers static helpers to check and open the app's notification
 * permission settings. On API 26 and higher, showNotification first creates the high-importance
 * "common" channel and builds a Notification.Builder on it, adding the bitmap as large icon when
 * usable; below that it uses NotificationCompat with default sound. isNotificationEnabled chooses
 * between NotificationManagerCompat and a reflective AppOps check by API level, and
 * openNotificationSettingsForResult picks a settings intent per API range. The NotificationManager
 * is looked up once per instance and cached.
 */
package cn.lannenia.weather.push;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.ralvitor.ecalendar.longshi.R;

public class PushNotifier extends ContextWrapper {

    public PushNotifier(Context base) {
        super(base);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createCommonChannel() {
        // Runs before every post on API 26 and higher; re-creating an existing channel id updates
        // it instead of adding another, and the user's later changes to importance, lights or
        // vibration are kept.
        NotificationChannel channel = new NotificationChannel("common", "common_channel",
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        getNotificationManager().createNotificationChannel(channel);
    }

    private NotificationManager notificationManager = null;

    /**
     * Fetches the manager from the wrapped context on first use and reuses it for this instance.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder buildNotificationBuilder(String title, String body, Bitmap bitmap, PendingIntent intent) {
        // A null or recycled bitmap yields the same notification without a large icon; both
        // variants use push_small as the small icon and cancel themselves on tap.
        if (bitmap != null && !bitmap.isRecycled()) {
            return new Notification.Builder(getApplicationContext(), "common")
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(intent)
                    .setSmallIcon(R.drawable.push_small)
                    .setLargeIcon(bitmap)
                    .setAutoCancel(true);
        } else {
            return new Notification.Builder(getApplicationContext(), "common")
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(intent)
                    .setSmallIcon(R.drawable.push_small)
                    .setAutoCancel(true);
        }
    }

    private NotificationCompat.Builder buildCompatBuilder(String title, String body, PendingIntent intent) {
        // Built without a channel id; it is only used below API 26, where channels do not exist.
        return new NotificationCompat.Builder(getApplicationContext()).setContentTitle(title).setContentText(body)
                .setContentIntent(intent).setSmallIcon(R.drawable.push_small).setAutoCancel(true);
    }

    /**
     * 判断通知权限是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return isEnabledByCompat(context);
        } else {
            return isEnabledByAppOps(context);
        }
    }

    /**
     * 通过 AppOpsManager 来判断通知是否打开
     */
    private static boolean isEnabledByAppOps(Context context) {
        // Below API 19 AppOpsManager is unavailable, so this check reports notifications as
        // disabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass;
        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are not in the public SDK, so both are
            // reached by reflection; the static field holds the op code, and the argument passed
            // to get is ignored for a static field.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any reflection failure falls through to the
            // catch, which reports enabled.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 通过 NotificationManagerCompat 来判断通知是否打开
     */
    private static boolean isEnabledByCompat(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }


    /**
     * 跳转到通知权限设置界面
     */
    public static void openNotificationSettings(Activity activity) {
        // -1 is the sentinel that makes every branch use startActivity instead of
        // startActivityForResult.
        openNotificationSettingsForResult(activity, -1);
    }

    /**
     * 跳转到通知权限设置界面
     */
    public static void openNotificationSettingsForResult(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            // API 26 and higher take the package through the EXTRA_APP_PACKAGE extra.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            if (requestCode != -1) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // API 21 to 25 read the package and uid from the app_package and app_uid extras;
                // if no activity handles that action, the generic app details screen opens
                // instead.
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                if (requestCode != -1) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                if (requestCode != -1) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // API 19 gets only the app details screen, and older versions open nothing.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            if (requestCode != -1) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public void showNotification(int id, String title, String body, Bitmap bitmap, PendingIntent intent) {
        Notification n;
        // Posting with an id already shown replaces that notification; PushMessageHandler passes a
        // random id, so pushes stack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createCommonChannel();
            n = buildNotificationBuilder(title, body, bitmap, intent).build();
            getNotificationManager().notify(id, n);
        } else {
            n = buildCompatBuilder(title, body, intent).build();
            // Below API 26 the sound comes from this defaults field; on newer versions the channel
            // settings decide it.
            n.defaults = Notification.DEFAULT_SOUND;
            getNotificationManager().notify(id, n);
        }
    }
}
