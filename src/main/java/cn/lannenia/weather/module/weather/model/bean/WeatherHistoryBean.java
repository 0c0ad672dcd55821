/*
 * Weather for a chosen day alongside today and yesterday.
 */
package cn.lannenia.weather.module.weather.model.bean;

public class WeatherHistoryBean {
    public WeatherBean target_day;
    public WeatherBean today;
    public WeatherBean yesterday;
}
