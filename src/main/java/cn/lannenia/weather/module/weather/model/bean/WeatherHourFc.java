package cn.lannenia.weather.module.weather.model.bean;

import cn.ralvitor.logger.Logger;

public class WeatherHourFc {
    public String time; // 预报时间
    public int history; // 1：历史 0：预测
    public int wthr; //天气 ... 多云、雷雨 参考根数据
    public int type; //0 无天气现象; 1 晴; 2 多云; 3 阴; 4 阵雨; 5 雷阵雨; 6 雨夹雪; 7 小雨; 8 中雨; 9 大雨; 10 暴雨; 11 大暴雨; 12 特大暴雨; 13 阵雪; 14 小雪; 15 中雪; 16 大雪; 17 暴雪; 18 雾; 19 冻雨; 20 沙尘暴; 21 小到中雨; 22 中到大雨; 23 大到暴雨; 24 暴雨到大暴雨; 25 大暴雨到特大暴雨; 26 小到中雪; 27 中到大雪; 28 大到暴雪; 29 浮尘; 30 扬沙; 31 强沙尘暴; 34 龙卷风; 35 风; 99 不明
    public String type_desc; //小雨，多云 等...
    public String shidu; //相对湿度 78
    public String wd; //风向 北风
    public String wp; //风力 1级
    public WeatherHourPeriodBean period; //时间段预报
    public int aqi; //空气质量指数
    public int aqi_level;
    public String aqi_level_name;
    public String hourfcUrl;

    /**
     * Takes the two characters just before the last two as the hour. For example, "202003261430"
     * gives 14. A null, short or non-numeric time is logged and returns 0, which looks the same as
     * midnight.
     */
    public int getHourFromData() {
        try {
            return Integer.parseInt(time.substring(time.length() - 4, time.length() - 2));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return 0;
    }

    /**
     * Uses the same slice plus ":00", keeping any leading zero, as in "08:00". On failure it
     * returns an empty string.
     */
    public String getHourFromDataStr() {
        try {
            return time.substring(time.length() - 4, time.length() - 2) + ":00";
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return "";
    }

    /**
     * Only 1 counts as history.
     */
    public boolean isHistory() {
        return history == 1;
    }
}
