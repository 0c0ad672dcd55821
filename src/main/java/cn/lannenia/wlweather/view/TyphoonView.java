package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.WeatherTyphoonBean;

/**
 * 台风路径
 */
public interface TyphoonView {
    void showTyphoon(WeatherTyphoonBean weatherTyphoonBean);

    void showNetworkUnavailableToast();

    void showNetworkErrorToast();

    default void showRefreshing() {
    }

    default void showNoNetwork() {
        showNetworkUnavailableToast();
    }

    default void showError(String code) {
        showNetworkErrorToast();
    }
}
