package cn.ralvitor.ecalendar.model;

import java.util.ArrayList;

/**
 * A city's forecast as the calendar's title bar reads it.
 */
public class WeatherData {
    public ArrayList<DayWeather> days = new ArrayList<DayWeather>();
    public String nowTemp = "";
    /** Index of today in days. */
    public int todayIndex;
    public Alarm alarm;

    public static class Alarm {
        public String content = "";
    }

    public int getTodayIndex() {
        return todayIndex;
    }
}
