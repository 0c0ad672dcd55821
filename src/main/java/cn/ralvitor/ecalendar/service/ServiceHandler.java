/*
 * Does the service's timed work on its handler thread, mostly by sending app broadcasts. Weather
 * refresh goes to WeatherUpdateManager for the saved city, at position 0, with this handler as the
 * callback. Only a successful update records the date and time of the refresh and announces it.
 * The other callbacks do nothing, so a failed update leaves the stored values as they were.
 */
package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Calendar;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.manager.WeatherUpdateManager;

/**
 * MyService's work: 1 a new day or a clock change (reminders re-armed, weather fetched), 2 a timed
 * weather refresh (arg1 1) or a day/night switch (arg1 0), 5 the minute tick for the widgets.
 */
class ServiceHandler extends Handler implements WeatherUpdateManager.UpdateCallback {
    /**
     * Prefix that every broadcast action sent from here begins with.
     */
    private static final String P = "cn.ralvitor.ecalendar.longshi_";
    private final MyService service;

    ServiceHandler(MyService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // The time-changed broadcast goes out before the weather request starts.
        if (msg.what == 1) {
            BroadcastHelper.sendBroadcast(service, P + "ACTION_SUISENT_ECALENDAR_TimeChanged");
            refreshWeather();
        } else if (msg.what == 2) {
            if (msg.arg1 == 1) {
                refreshWeather();
            } else {
                // With arg1 other than 1, nothing is fetched; listeners are only told to redraw
                // the weather, for example for the day/night switch.
                BroadcastHelper.sendBroadcast(service, P + "CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
            }
        } else if (msg.what == 5) {
            BroadcastHelper.sendBroadcast(service, P + "CC_ETOUC_CALENDAR_WIDGET_UPDATE");
        }
    }

    private void refreshWeather() {
        SettingsManager settings = SettingsManager.getInstance(service);
        // With no saved city key, no update is requested.
        if (!TextUtils.isEmpty(settings.getCityKey())) {
            WeatherUpdateManager.getInstance(service).updateCity(settings.getCityKey(), settings.getCityName(), 0, this);
        }
    }

    @Override
    public void onUpdateOneSuccess(String cacheKey, String cityName, int position) {
        SettingsManager settings = SettingsManager.getInstance(service);
        Calendar c = Calendar.getInstance();
        // The date is stored as yyyyMMdd. Calendar.MONTH counts from 0, so 11 for December becomes
        // 12, and a day of 5 adds 5 after the month times 100.
        settings.setLastWeatherDate(c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH));
        settings.setLastWeatherRefreshTime(System.currentTimeMillis());
        BroadcastHelper.sendBroadcast(service, P + "CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
    }

    @Override
    public void onUpdateOneFailed(String cacheKey, String cityName, int position) {
    }

    @Override
    public void onUpdateStart() {
    }

    @Override
    public void onUpdateFailed() {
    }

    @Override
    public void onUpdateFinish() {
    }
}
