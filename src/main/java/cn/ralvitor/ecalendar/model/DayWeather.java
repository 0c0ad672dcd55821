package cn.ralvitor.ecalendar.model;

/**
 * One forecast day as the calendar's title bar shows it.
 */
public class DayWeather {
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
