/*
 * Reads the saved weather city's cached forecast from the notice database on its own thread. It
 * copies today's values into the NotificationService fields that the notification is built from.
 * When a forecast is found and forced is set, a weather alarm's title and time go to the service
 * handler as message 2. Message 1 is sent at the end whenever enabled is set, even if no forecast
 * was read. In that case the notification uses whatever fields the service already holds.
 */
package cn.ralvitor.ecalendar.service;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.WeatherIconUtil;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.WeatherUpdateManager;

/**
 * Reads the weather city's cached forecast into the service's fields, then asks for the
 * notification; a weather alarm is shown too when the start was a forced one.
 */
class WeatherLoadThread extends Thread {
    private final NotificationService service;
    private final boolean forced;
    private final boolean enabled;

    WeatherLoadThread(NotificationService service, boolean forced, boolean enabled) {
        this.service = service;
        this.forced = forced;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        String key = SettingsManager.getInstance(service).getCityKey();
        WeathersBean w = null;
        if (!TextUtils.isEmpty(key)) {
            Cursor c = NoticeDao.getInstance(service).queryCityByKey(key);
            // Column 3 of the city row holds the cached forecast text. An empty cursor leaves w
            // null, and none of the service fields change.
            if (c.moveToFirst()) w = WeatherUpdateManager.parse(c.getString(3), key);
            c.close();
        }
        if (w != null) {
            // A negative today position is clamped to 0. An index past the end of the list leaves
            // currentWeather null, so the high and low temperatures become empty strings.
            int today = Math.max(w.getTodayPosition(), 0);
            NotificationService s = service;
            s.weathers = w;
            s.currentWeather = today < w.weatherList.size() ? w.weatherList.get(today) : null;
            boolean isDay = CalendarUtils.isDaytime(s.currentWeather);
            // One icon resource serves as both the large weather icon and the notification's small
            // icon.
            s.weatherIconRes = s.smallIconRes = WeatherIconUtil.ICON_RES[WeatherIconUtil.getDayIconIndex(w.observeIcon, w.observeType, isDay)];
            s.currentTemp = w.wendu + "℃";
            s.weatherDesc = w.observeType;
            s.highTemp = s.currentWeather == null ? "" : s.currentWeather.high;
            s.lowTemp = s.currentWeather == null ? "" : s.currentWeather.low;
            s.alarmBean = w.alarmBean;
            if (w.environment != null && !TextUtils.isEmpty(w.environment.aqi)) {
                // The text is the AQI number followed by the level text that aqiLevelTextFor
                // returns for that number.
                s.airQualityText = w.environment.aqi + NotificationService.aqiLevelTextFor(s, Integer.parseInt(w.environment.aqi));
            }
            if (forced && s.alarmBean != null) {
                s.handler.obtainMessage(2, new String[]{s.alarmBean.title, s.alarmBean.time}).sendToTarget();
            }
        }
        if (enabled) service.handler.sendEmptyMessage(1);
    }
}
