package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.manager.WeatherUpdateManager;

/** 从天气接口更新本页城市, 结果以消息 1 (成功) / 2 (失败) 交给页面 */
class WeatherRefreshThread extends Thread {
    private final WeatherView view;

    WeatherRefreshThread(WeatherView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Updates this page's city at position 0; only the per-city success and failure callbacks
        // act, posting 1 or 2 so the page handles the result through messageHandler rather than on
        // this thread.
        WeatherUpdateManager.getInstance(view.context).updateCity(view.cityKey, view.cityName, 0, new WeatherUpdateManager.UpdateCallback() {
            public void onUpdateOneSuccess(String cacheKey, String cityName, int position) {
                view.messageHandler.sendEmptyMessage(1);
            }

            public void onUpdateOneFailed(String cacheKey, String cityName, int position) {
                view.messageHandler.sendEmptyMessage(2);
            }

            public void onUpdateStart() {
            }

            public void onUpdateFailed() {
            }

            public void onUpdateFinish() {
            }
        });
    }
}
