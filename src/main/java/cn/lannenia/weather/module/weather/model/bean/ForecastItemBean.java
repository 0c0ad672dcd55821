/*
 * One forecast day: id string, weather code and text, high, low and weekday number.
 */
package cn.lannenia.weather.module.weather.model.bean;

public class ForecastItemBean {

    public String date_id;
    public int weather_code;
    public String weather_text;
    public int high;
    public int low;
    public int day_of_week;
}
