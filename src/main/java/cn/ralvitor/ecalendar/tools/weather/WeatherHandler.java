/*
 * Carries out the weather page's steps for each message on the WeatherView: building layouts
 * lazily, binding cached data, reporting a load, and passing refresh results to the refresh
 * listener.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;

/**
 * 0 缓存已读出: 建卡片, 填数据, 过期时刷新; 1 刷新成功: 重读缓存; 2 刷新失败;
 * 10 延后载入非当前城市; 11 页面激活后载入广告
 */
class WeatherHandler extends Handler {
    private final WeatherView view;

    WeatherHandler(WeatherView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        WeatherView v = view;
        switch (msg.what) {
            case 0:
                // Layouts and the item list are each built at most once, guarded by their flags,
                // before binding.
                if (!v.viewsCreated) v.initLayouts();
                if (!v.contentInflated) v.buildItemList();
                v.bindItems();
                v.updateBackground();
                // Success is reported only when data is loaded, with page 0 passed as currentPage.
                if (v.weatherData != null && v.viewActionListener != null) {
                    v.viewActionListener.onViewAction(WeatherView.ACTION_LOAD_DATA_SUCCEED, v.cityKey, 0);
                }
                // Comes after binding, so cached data shows before any refresh starts.
                v.refreshData();
                break;
            case 1:
                // Ends the pull-refresh state, then mode 0 rereads the updated data rather than
                // mode 1, which the pull listener uses to fetch again.
                v.onRefreshComplete();
                v.loadWeather(0);
                if (v.refreshWeatherListener != null) v.refreshWeatherListener.onRefreshSuccess();
                break;
            case 2:
                v.onRefreshComplete();
                if (v.refreshWeatherListener != null) v.refreshWeatherListener.onRefreshFailed();
                break;
            case 10:
                // Delayed loads need layouts too, so they are built here if message 0 has not done
                // it yet.
                if (!v.viewsCreated) v.initLayouts();
                v.loadWeather(0);
                break;
            case 11:
                v.onTouchEnd();
                break;
        }
    }
}
