/*
 * Contract for the current weather screen: today's weather, and a history entry set beside
 * today's.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.WeatherBean;

public interface CurrentWeatherView extends BaseView {
    void showWeather(WeatherBean weatherBean);

    void showWeatherCompare(WeatherBean historyWeather, WeatherBean todayWeather);
}
