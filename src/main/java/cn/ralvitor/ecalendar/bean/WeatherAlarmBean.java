package cn.ralvitor.ecalendar.bean;

/** 天气预警 */
public class WeatherAlarmBean {
    public String title = "";
    public String time = "";
}
