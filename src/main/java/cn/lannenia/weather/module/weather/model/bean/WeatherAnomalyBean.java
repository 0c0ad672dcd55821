/*
 * Abnormal weather summary: texts, icons, a link, weekly values for each anomaly kind, and defense
 * advice.
 */
package cn.lannenia.weather.module.weather.model.bean;

import java.util.List;

/**
 * Describe: 7日天气异常
 */
public class WeatherAnomalyBean {
    public String short_desc;
    public String desc;
    public String detail;
    public String icon;
    public String big_icon;
    public String anomaly_url;
    public List<WeeklyAnomaly> weekly_anomaly;
    public List<Defense> defenses;

    /**
     * One anomaly kind with its name, integer value and icon.
     */
    public static class WeeklyAnomaly {
        public String type;
        public String name;
        public int value;
        public String icon;
    }

    /**
     * Carries both a single suggest string and a list of suggests.
     */
    public static class Defense {
        public String title;
        public String suggest;
        public List<String> suggests;
        public String icon;
    }
}
