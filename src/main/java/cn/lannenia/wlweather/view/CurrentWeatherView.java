package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.WeatherBean;

/**
 * 历史天气
 */
public interface CurrentWeatherView {
    void showWeather(WeatherBean weatherBean);

    void showWeatherCompare(WeatherBean historyWeather, WeatherBean todayWeather);

    void hideLoading();

    default void resetState() {
    }

    default void showEmpty() {
    }

    default void showError(String code) {
    }
}
