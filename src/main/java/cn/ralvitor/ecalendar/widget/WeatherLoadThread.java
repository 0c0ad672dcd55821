package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.common.SettingsManager;

/** Loads the weather city's weather for the trend widget off the main thread. */
class WeatherLoadThread extends Thread {
    private final WeatherTrendWidget4x4 widget;

    WeatherLoadThread(WeatherTrendWidget4x4 widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        widget.loadWeather(SettingsManager.getInstance(widget.context).getCityKey(), widget.cityName);
    }
}
