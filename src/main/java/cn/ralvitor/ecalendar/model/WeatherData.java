package cn.ralvitor.ecalendar.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city's forecast as the calendar's title bar and weather screen read it.
 */
public class WeatherData implements Serializable {
    public ArrayList<DayWeather> days = new ArrayList<DayWeather>();
    public String nowTemp = "";
    /** Index of today in days. */
    public int todayIndex;
    public Alarm alarm;
    public String cityName = "";
    public String updateTime = "";
    public String shareInformation = "";
    public String weatherBmPath = "";
    public ArrayList<WeatherIndexItem> indexList = new ArrayList<WeatherIndexItem>();

    public static class Alarm implements Serializable {
        public String content = "";
    }

    public int getTodayIndex() {
        return todayIndex;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
