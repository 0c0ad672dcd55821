/*
 * Background thread that first downloads weather for the saved city key, and otherwise uses the
 * weather the application holds. It copies each day into a WeatherData and posts the JSON the
 * fragment builds from it to the fragment's handler as a WEATHER message. When neither source has
 * data, the thread ends without posting. The JSON is built on this thread, and only the finished
 * result reaches the handler.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.WeatherUpdateManager;
import cn.ralvitor.ecalendar.model.DayWeather;
import cn.ralvitor.ecalendar.model.WeatherData;

import java.util.Calendar;

/**
 * Fetches the calendar city's weather and builds the title bar's weather summary from it.
 */
class WeatherLoadThread extends Thread {
    private final ECalendarFragment fragment;

    WeatherLoadThread(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // the saved city's weather from the server (handed to the application), else what it holds
        SettingsManager settings = SettingsManager.getInstance(ApplicationManager.appContext);
        // An empty city key skips the network call and goes straight to the data the application
        // holds.
        WeathersBean weathers = settings.getCityKey().isEmpty() ? null : WeatherUpdateManager
                .getInstance(ApplicationManager.appContext).download(settings.getCityKey(), settings.getCityName());
        if (weathers == null) {
            weathers = ApplicationManager.getInstance().getWeatherData();
        }
        if (weathers == null) {
            return;
        }
        WeatherData data = new WeatherData();
        data.nowTemp = weathers.wendu;
        data.todayIndex = weathers.getTodayPosition();
        for (WeatherBean bean : weathers.weatherList) {
            DayWeather day = new DayWeather();
            day.dayWeather = bean.daytype;
            day.nightWeather = bean.nighttype;
            day.dayIcon = bean.dayicon;
            day.nightIcon = bean.nighticon;
            day.dayTemp = bean.high;
            day.nightTemp = bean.low;
            data.days.add(day);
        }
        // obtainMessage binds the message to the fragment's handler, so sendToTarget delivers it
        // on that handler's thread. The current hour, from 0 to 23, is read when the message is
        // built.
        fragment.handler.obtainMessage(FragmentHandler.WEATHER, fragment.buildWeatherJson(data,
                weathers.city, 0, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))).sendToTarget();
    }
}
