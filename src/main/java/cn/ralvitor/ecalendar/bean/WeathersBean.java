/*
 * Holds one city's weather, with daily forecasts in weatherList looked up by date string. Today's
 * index comes from formatting the device's current date the same way.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;
import java.util.Locale;

import cn.ralvitor.ecalendar.bean.weather.WeatherMinuteBean;

/** 一个城市的天气: 实况, 逐日 (weatherList), 逐时, 指数, 预警 */
public class WeathersBean {
    public String CacheKey = "";
    public String city = "";
    public String wcity = "";
    public String wendu = "";
    public String observeType = "";
    public String observeIcon = "";
    public String source_title = "";
    public String dayBgPic = "";
    public String nightBgPic = "";
    public long updatetime;
    public WeatherEnvironmentBean environment;
    public WeatherAlarmBean alarmBean;
    public WeatherMinuteBean weatherMinuteBean;
    public ArrayList<WeatherBean> weatherList = new ArrayList<>();
    public ArrayList<WeatherBean> weatherAllList = new ArrayList<>();
    public ArrayList<WeatherHourBean> hourBeansList = new ArrayList<>();
    public ArrayList<ZhishuBean> zhishuList = new ArrayList<>();

    /** weatherList 中 y-m-d 那天的下标, 没有则 -1 */
    public int getFixeddayPosition(int year, int month, int day) {
        // Locale.US keeps the digits ASCII, and month 3 and day 5 become 03 and 05, so each
        // WeatherBean.date must use exactly this padded form to match.
        String date = String.format(Locale.US, "%04d%02d%02d", year, month, day);
        for (int i = 0; i < weatherList.size(); i++) {
            // The first match wins if two entries share a date.
            if (date.equals(weatherList.get(i).date)) return i;
        }
        return -1;
    }

    public int getTodayPosition() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 to get the one-based month the lookup
        // formats.
        return getFixeddayPosition(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DATE));
    }
}
