/*
 * Three URL strings for separate weather pages.
 */
package cn.lannenia.weather.module.weather.model.bean;

public class WeatherUrlBean {

    public String w_gradual_hour;
    public String w_life_index_more;
    public String w_forecast_90;
}
