/*
 * Reacts only to the refresh stage by calling loadWeather(1); the other pull stages do nothing.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;

/** 下拉松手后从接口刷新 */
class WeatherPullRefreshListener implements PullToRefreshRelativeLayout.RefreshListener {
    private final WeatherView view;

    WeatherPullRefreshListener(WeatherView view) {
        this.view = view;
    }

    public void onRefresh() {
        // Mode 1, not the 0 that WeatherHandler uses to reread after a refresh.
        view.loadWeather(1);
    }

    public void onPullReady() {
    }

    public void onPullStart() {
    }

    public void onPullReleased() {
    }

    public void onReset() {
    }
}
