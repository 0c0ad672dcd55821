/*
 * Feeds scroll events from an ObservableScrollView into a WeatherView. Each scroll stores the new
 * vertical offset, and reaching the top fires the view's refresh listener.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;

import cn.ralvitor.ecalendar.tools.astro.ObservableScrollView;

/** 记下滚动距离; 到顶时告诉监听者 */
class WeatherScrollListener implements ObservableScrollView.ScrollViewListener {
    private final WeatherView view;

    WeatherScrollListener(WeatherView view) {
        this.view = view;
    }

    public void onScrollChanged2(View scrollView, int x, int y, int oldx, int oldy) {
        view.scrollDistance = y;
    }

    public void onTopStateChanged(boolean isTop, int top) {
        // Leaving the top does nothing, and a null listener is skipped.
        if (isTop && view.refreshWeatherListener != null) view.refreshWeatherListener.onScrollTop();
    }
}
