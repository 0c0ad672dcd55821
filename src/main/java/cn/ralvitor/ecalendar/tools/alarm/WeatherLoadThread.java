/*
 * Loads a city's weather on a worker thread. When network is asked for, it requests the weather
 * API and, if the reply parses, stores it as the city's row. Otherwise, or on failure, it parses
 * the stored row. The current temperature and today's index are then posted to the fragment's UI
 * handler as message 1.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.WeatherUpdateManager;
import cn.ralvitor.ecalendar.model.WeatherData;

/** The city's weather from its cached row, or from the weather API when network is asked. */
class WeatherLoadThread extends Thread {
    private final AlarmViewFragment fragment;
    private final boolean network;
    private final Context context;
    private final String cityName;
    private final String cityKey;

    WeatherLoadThread(AlarmViewFragment fragment, boolean network, Context context, String cityName, String cityKey) {
        this.fragment = fragment;
        this.network = network;
        // The application context is kept for the database and network calls instead of the
        // caller's context.
        this.context = context.getApplicationContext();
        this.cityName = cityName;
        this.cityKey = cityKey;
    }

    @Override
    public void run() {
        WeathersBean w = null;
        if (network) {
            Map<String, String> params = new HashMap<>();
            params.put("city_key", cityKey);
            String json = NetworkUtils.getInstance().request(ApiConfig.baseUrl + "weather/v1/weathers", params);
            w = WeatherUpdateManager.parse(json, cityKey);
            // Only a reply that parses is stored, with its update time, so an unreadable reply is
            // never written.
            if (w != null) EventDbManager.getInstance(context).addCity(cityKey, cityName, json, w.updatetime);
        }
        // Reached when network was not asked for, or when the request or parse gave no result.
        if (w == null) {
            Cursor c = NoticeDao.getInstance(context).queryCityByKey(cityKey);
            // Column 3 of the city row holds the stored JSON; an empty cursor leaves w null.
            if (c.moveToFirst()) w = WeatherUpdateManager.parse(c.getString(3), cityKey);
            c.close();
        }
        // With neither source usable, nothing is posted and the header keeps what it showed.
        if (w == null) return;
        WeatherData data = new WeatherData();
        data.nowTemp = w.wendu;
        data.todayIndex = w.getTodayPosition();
        fragment.uiHandler.obtainMessage(1, data).sendToTarget();
    }
}
