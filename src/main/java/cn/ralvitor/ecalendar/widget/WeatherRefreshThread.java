/*
 * Re-reads the city name from settings, marks the refresh as manual and loads that city's weather,
 * all on this worker thread.
 */
package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.common.SettingsManager;

/** The widget's city changed: its weather is fetched from the network. */
class WeatherRefreshThread extends Thread {
    private final WeatherTrendWidget4x4 widget;

    WeatherRefreshThread(WeatherTrendWidget4x4 widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        SettingsManager settings = SettingsManager.getInstance(widget.context);
        widget.cityName = settings.getCityName();
        // Set before the load; the message handler clears it when it reports the outcome.
        widget.isManualRefresh = true;
        widget.loadWeather(settings.getCityKey(), widget.cityName);
    }
}
