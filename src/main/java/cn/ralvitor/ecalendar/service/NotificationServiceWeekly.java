/*
 * Posts and refreshes the weekly calendar notification. start picks startForegroundService from
 * Android O on and startService below it. onStartCommand goes foreground, then either cancels
 * notification -90300 when the weekly setting is off, or requests the current month's data and
 * stops. The month data goes to a WeekCallback built with today's day and the week-name array, and
 * the result is delivered through the handler. getNotificationColors and getSmallIconRes map
 * settings values to colors and icon drawables.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.Calendar;

public class NotificationServiceWeekly extends Service {
    /**
     * Created when the service is constructed, so it is bound to that thread's Looper.
     */
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Runs the service in the foreground with a blank ongoing notification
    private void startForegroundCompat() {
        try {
            int id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 257 : 0;
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nm.createNotificationChannel(new NotificationChannel("weekly_service", "Weekly notification",
                        NotificationManager.IMPORTANCE_LOW));
                notification = new Notification.Builder(this, "weekly_service").build();
            } else {
                notification = new Notification();
            }
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            startForeground(id, notification);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called first on every start, so a service launched through startForegroundService
        // reaches startForeground before any branch stops it.
        startForegroundCompat();
        if (!SettingsManager.getInstance(this).isWeeklyNotifyOn()) {
            cancelNotification(-90300);
        } else {
            updateWeekNotification();
            // stopSelf is called right after the load request is issued; it does not wait for the
            // WeekCallback result.
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void updateWeekNotification() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12.
        int month = c.get(Calendar.MONTH)+1;
        final int day = c.get(Calendar.DAY_OF_MONTH);
        final String[] week = getResources().getStringArray(R.array.week);
        ApplicationManager.getInstance().loadMonthData(year, month, new WeekCallback(this, day, week), handler, false);
    }


    /**
     * Returns an opaque color and the same color at alpha 127 for setting indexes 0–6; for
     * example, index 2 gives RED and argb(127, 238, 0, 0). An out-of-range index falls back to
     * black before Honeycomb and to white from Honeycomb on.
     */
    protected int[] getNotificationColors() {
        SettingsManager mSettingsManager = SettingsManager.getInstance(this);

        int originalColor[] = new int[] {
                Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE,
                Color.rgb(218, 112, 214), Color.YELLOW
        };
        int tranColor[] = new int[] {
                Color.argb(127, 255, 255, 255), Color.argb(127, 0, 0, 0), Color.argb(127, 238, 00, 00),
                Color.argb(127, 124, 252, 00), Color.argb(127, 00, 00, 238), Color.argb(127, 218, 112, 214),
                Color.argb(127, 238, 238, 00)
        };

        int index = mSettingsManager.getNotificationColorIndex();
        if (originalColor.length <= index || index < 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                index = 1;
            } else {
                index = 0;
            }
        }
        return new int[] { originalColor[index], tranColor[index] };
    }

    /**
     * Maps mode n to notif_small_icon_n through index n-1, and any mode above 31 is clamped to 31.
     * For example, mode 15 returns notif_small_icon_15.
     */
    final int getSmallIconRes(int mode) {
        int notifIconArray[] = new int[] {
                R.drawable.notif_small_icon_1, R.drawable.notif_small_icon_2, R.drawable.notif_small_icon_3,
                R.drawable.notif_small_icon_4, R.drawable.notif_small_icon_5, R.drawable.notif_small_icon_6,
                R.drawable.notif_small_icon_7, R.drawable.notif_small_icon_8, R.drawable.notif_small_icon_9,
                R.drawable.notif_small_icon_10, R.drawable.notif_small_icon_11, R.drawable.notif_small_icon_12,
                R.drawable.notif_small_icon_13, R.drawable.notif_small_icon_14, R.drawable.notif_small_icon_15,
                R.drawable.notif_small_icon_16, R.drawable.notif_small_icon_17, R.drawable.notif_small_icon_18,
                R.drawable.notif_small_icon_19, R.drawable.notif_small_icon_20, R.drawable.notif_small_icon_21,
                R.drawable.notif_small_icon_22, R.drawable.notif_small_icon_23, R.drawable.notif_small_icon_24,
                R.drawable.notif_small_icon_25, R.drawable.notif_small_icon_26, R.drawable.notif_small_icon_27,
                R.drawable.notif_small_icon_28, R.drawable.notif_small_icon_29, R.drawable.notif_small_icon_30,
                R.drawable.notif_small_icon_31
        };
        if (mode > 31)
            mode = 31;
        return notifIconArray[mode - 1];
    }

    /**
     * Cancels the given id and also ends the service, so callers don't need a separate stopSelf.
     */
    public void cancelNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
        stopSelf();
    }

    /**
     * From Android O on, a foreground start is used; onStartCommand then calls startForeground to
     * match it.
     */
    public static void start(Context context) {
        Intent i = new Intent(context,NotificationServiceWeekly.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i);
        }else {
            context.startService(i);
        }
    }
}
