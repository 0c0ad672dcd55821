/*
 * Plain holder of one city row with today's weather texts; every text field starts empty and
 * isLocation starts false.
 */
package cn.ralvitor.ecalendar.bean;

/** 城市列表的一项及其今天的天气概况 */
public class CityBean {
    public String cityKey = "";
    public String city = "";
    public String prov = "";
    public String country = "";
    public String weather_type = "";
    public String weather_current_type = "";
    public String high_temp = "";
    public String low_temp = "";
    public boolean isLocation;
}
