/*
 * Daily weather entries with a tips text, counts of days by condition, and an average temperature.
 */
package cn.lannenia.weather.module.weather.model.bean;

import java.util.List;

public class WeatherForecastBean {
    public String tips;
    public List<WeatherBean> datas;
    public int up_days;
    public int down_days;
    public int rain_days;
    public int water_days;
    public int snow_days;
    public int haze_days;
    public int high_days;
    public int low_days;
    public int average_temp;
}
