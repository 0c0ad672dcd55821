package cn.lannenia.wlweather.event;

import cn.lannenia.weather.module.weather.model.bean.CityBean;

/**
 * Posted when a location attempt ends: status 0 with the located city.
 */
public class LocateResult {
    public final int status;
    public final CityBean city;

    public LocateResult(int status, CityBean city) {
        this.status = status;
        this.city = city;
    }
}
