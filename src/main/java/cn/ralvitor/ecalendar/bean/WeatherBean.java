/*
 * Keeps every forecast value as text, empty when absent; WeathersBean finds a day by comparing
 * date with a zero-padded yyyyMMdd string.
 */
package cn.ralvitor.ecalendar.bean;

/** 一天的预报, date 为 yyyyMMdd */
public class WeatherBean {
    public String date = "";
    public String daytype = "";
    public String nighttype = "";
    public String dayicon = "";
    public String nighticon = "";
    public String high = "";
    public String low = "";
    public String sunrise = "";
    public String sunset = "";
    public String aqi = "";
    public String dayBgPic = "";
    public String nightBgPic = "";
}
