/*
 * Runs three SelectCityActivity loads one after another off the UI thread; the context argument is
 * not stored.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;

/** 载入已添加的城市, 热门城市和省列表 (首次会从接口取城市库) */
class LocateCityThread extends Thread {
    private final SelectCityActivity activity;

    LocateCityThread(SelectCityActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Order is added city names, then hot cities, then provinces.
        activity.loadCityNames();
        activity.loadHotCities();
        activity.loadProvinces();
    }
}
