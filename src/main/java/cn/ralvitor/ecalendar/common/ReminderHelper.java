/*
 * Schedules and shows a once-a-day weather notification. refresh cancels the pending broadcast and
 * reads the on switch and the minute of the day from this package's AlarmHelper preferences. It
 * then sets a wakeup alarm for the next time that minute comes round. checkWeatherNotice builds
 * the text from ApplicationManager's weather data, posts the notification through the given
 * handler, and calls refresh again unless it is a test run.
 */
package cn.ralvitor.ecalendar.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.common.helper.AlarmHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.push.NotificationBuilder;

/**
 * The daily weather reminder: armed at the minute of the day the weather-notice setting holds
 * (AlarmHelper.isWeatherNoticeOn / getWeatherNoticeTime); when it fires, today's weather is shown
 * and the next day is armed.
 */
public class ReminderHelper {
    /**
     * refresh and cancelAll build the same action with request code 0, so both get the matching
     * PendingIntent, and cancelAll removes what refresh armed.
     */
    static final String ACTION = "cn.ralvitor.ecalendar.longshi_ACTION_CHECK_WEATHER_NOTICE";
    private final Context context;

    private ReminderHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ReminderHelper getInstance(Context context) {
        return new ReminderHelper(context);
    }

    /**
     * FLAG_UPDATE_CURRENT reuses the one matching PendingIntent instead of creating another;
     * FLAG_IMMUTABLE marks it as not fillable by the receiver.
     */
    private PendingIntent operation() {
        return PendingIntent.getBroadcast(context, 0, BroadcastHelper.createIntent(context, ACTION),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void cancelAll() {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation());
    }

    /** Arms the reminder for its next time, or leaves it off when the setting is off. */
    public void refresh() {
        // Cancelling first means that switching the setting off, or changing the time, leaves no
        // older alarm behind.
        cancelAll();
        // The fully qualified name picks this package's AlarmHelper, the preferences view. The
        // imported helper.AlarmHelper is a different class, used below only to set the alarm.
        cn.ralvitor.ecalendar.common.AlarmHelper prefs = cn.ralvitor.ecalendar.common.AlarmHelper.getInstance(context);
        int minutes = prefs.getWeatherNoticeTime();
        // A negative minute count is treated as no time set, so nothing is armed.
        if (!prefs.isWeatherNoticeOn() || minutes < 0) return;
        Calendar c = Calendar.getInstance();
        // Splits minutes since midnight into hour and minute; 450 gives 7:30.
        c.set(Calendar.HOUR_OF_DAY, minutes / 60);
        c.set(Calendar.MINUTE, minutes % 60);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // A time already reached today moves to tomorrow. At 8:00, a 7:30 setting arms 7:30 on the
        // next day.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) c.add(Calendar.DATE, 1);
        AlarmHelper.setAlarm((AlarmManager) context.getSystemService(Context.ALARM_SERVICE), AlarmManager.RTC_WAKEUP,
                c.getTimeInMillis(), operation());
    }

    /** Shows today's weather of the calendar's city, then arms tomorrow's reminder. */
    public void checkWeatherNotice(boolean test, Handler handler) {
        ApplicationManager app = ApplicationManager.getInstance();
        WeathersBean weathers = app == null ? null : app.getWeatherData();
        // -1 when there is no manager or no weather data, which sends the text to the city-name
        // fallback.
        int today = weathers == null ? -1 : weathers.getTodayPosition();
        String text;
        // today >= 0 only happens when weathers is non-null, and the upper bound rejects an index
        // past the end of the list.
        if (today >= 0 && today < weathers.weatherList.size()) {
            WeatherBean w = weathers.weatherList.get(today);
            text = weathers.city + " " + w.daytype + " " + w.low + "~" + w.high;
        } else {
            // Without today's forecast, the notification carries only the saved city name.
            text = SettingsManager.getInstance(context).getCityName();
        }
        final String content = text;
        // Posted through the handler, so the notification is shown on the handler's thread and not
        // on the caller's.
        handler.post(() -> NotificationBuilder.showNotification(context, -90001, NotificationBuilder.create(context)
                .setSmallIcon(R.drawable.icon).setContentTitle(context.getString(R.string.app_name))
                .setContentText(content).setAutoCancel(true).build()));
        // A test run shows the notification but leaves the scheduled alarm as it was.
        if (!test) refresh();
    }
}
