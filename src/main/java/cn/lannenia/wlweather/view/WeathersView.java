package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.WeathersBean;

/**
 * 天气接口测试页
 */
public interface WeathersView {
    void showWeathersInfo(WeathersBean result);

    void showToast(String text);

    default void showEmptyInput() {
    }

    default void showError(String msg) {
        showToast(msg);
    }

    default void showNoNetwork() {
    }

    default void showTimeout() {
    }

    default void showRefreshing() {
    }

    default void hideRefreshing() {
    }
}
