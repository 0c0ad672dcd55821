/*
 * Air quality reading: the overall index with its level names, six pollutant values each with its
 * own level field, a ranking, and advice entries.
 */
package cn.lannenia.weather.module.weather.model.bean;

import java.util.List;

public class WeatherAqiBean {

    /**
     * A String here, unlike the int pollutant values below.
     */
    public String aqi;
    public int aqi_level;
    public String aqi_level_name;
    public String aqi_level_full_name;
    public String mp;
    public String quality;
    public String time;
    public String suggest;
    public int so2;
    public int co;
    public int no2;
    public int o3;
    public int pm25;
    public int pm10;
    public int so2_level;
    public int co_level;
    public int no2_level;
    public int o3_level;
    public int pm25_level;
    public int pm10_level;
    public int ranking;
    public List<AqiSuggest> suggests;

    public static class AqiSuggest {
        public String icon;
        public String title;
    }
}
