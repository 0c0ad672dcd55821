package cn.ralvitor.ecalendar.model;

import java.io.Serializable;

/**
 * One forecast day (date yyyyMMdd) as the calendar's title bar and weather screen show it.
 */
public class DayWeather implements Serializable {
    public String date = "";
    public String dayWeather = "";
    public String nightWeather = "";
    public String dayIcon = "";
    public String nightIcon = "";
    public String dayTemp = "";
    public String nightTemp = "";
    public String dayWindDirection = "";
    public String dayWindPower = "";
    public String nightWindDirection = "";
    public String nightWindPower = "";
}
