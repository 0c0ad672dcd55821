package cn.lannenia.wlweather.event;

import cn.lannenia.weather.module.weather.model.bean.CityBean;

/**
 * 定位结果：status 为 0 表示定位成功，city 为匹配到的城市
 */
public class LocateResult {
    public final int status;
    public final CityBean city;

    public LocateResult(int status, CityBean city) {
        this.status = status;
        this.city = city;
    }
}
