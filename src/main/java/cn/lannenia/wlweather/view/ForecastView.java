package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;

/**
 * 单个城市的天气页
 */
public interface ForecastView {
    void showWeathersResult(WeathersBean weathers, boolean isSearchCity);

    void showWeatherDetail(WeatherBean weather);

    void showLoading();

    void hideLoading();

    default void showRefreshing() {
    }

    default void hideRefreshing() {
    }

    default void showNoNetwork() {
    }

    default void showTimeout() {
    }

    default void showError(String code) {
    }
}
