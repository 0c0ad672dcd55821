/*
 * Update metadata for a city's weather, with a helper that formats the update date for display.
 */
package cn.lannenia.weather.module.weather.model.bean;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.List;

public class WeatherMetaBean {
    public String city;
    public String up_time; //更新时间
    public String up_date; //更新时间
    public String upper; //上级城市
    public String html_url;
    public List<String> wcity; //区县key
    public String citykey;
    public int status;// 1:AQI更新晚于实况，2:实况更新晚于AQI，3:AQI和实况同时更新

    /**
     * 天气更新的时间
     */
    public String getWeatherUpTime() {
        // Takes the month from characters 4–5 and the day from 6–7 of up_date; parsing to int
        // drops leading zeros, so "20190316" gives "3月16日". A short or non-numeric value is logged
        // and gives "".
        try {
            if (!StringUtils.isEmpty(up_date)) {
                return Integer.parseInt(up_date.substring(4, 6)) + "月"
                        + Integer.parseInt(up_date.substring(6, 8)) + "日";
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return "";
    }
}
