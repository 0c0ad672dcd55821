package cn.lannenia.weather.module.weather.model.bean;

public class WeatherHourPeriodBean {
    /**
     * Types 1 to 4 are today and 5 to 8 are tomorrow, each in dawn, morning, afternoon, evening
     * order.
     */
    public static final int TYPE_TODAY_DAWN = 1;
    public static final int TYPE_TODAY_MORNING = 2;
    public static final int TYPE_TODAY_AFTERNOON = 3;
    public static final int TYPE_TODAY_EVENING = 4;
    public static final int TYPE_TOM_DAWN = 5;
    public static final int TYPE_TOM_MORNING = 6;
    public static final int TYPE_TOM_AFTERNOON = 7;
    public static final int TYPE_TOM_EVENING = 8;
    public String period_desc; //显示时间段描述，明天白天、今天白天之类
    public int period_type; //时间段类型
    public int type; //0 无天气现象; 1 晴; 2 多云; 3 阴; 4 阵雨; 5 雷阵雨; 6 雨夹雪; 7 小雨; 8 中雨; 9 大雨; 10 暴雨; 11 大暴雨; 12 特大暴雨; 13 阵雪; 14 小雪; 15 中雪; 16 大雪; 17 暴雪; 18 雾; 19 冻雨; 20 沙尘暴; 21 小到中雨; 22 中到大雨; 23 大到暴雨; 24 暴雨到大暴雨; 25 大暴雨到特大暴雨; 26 小到中雪; 27 中到大雪; 28 大到暴雪; 29 浮尘; 30 扬沙; 31 强沙尘暴; 34 龙卷风; 35 风; 99 不明
    public String type_desc; //天气，多云、雷雨 等...
    public int max_temp;//最高温度
    public int min_temp;//最低温度
    public String desc;//描述

    /**
     * Only the morning and afternoon periods, today or tomorrow, return true. Dawn, evening and
     * any unknown period_type return false.
     */
    public boolean isDay() {
        return period_type == TYPE_TODAY_MORNING
                || period_type == TYPE_TODAY_AFTERNOON
                || period_type == TYPE_TOM_MORNING
                || period_type == TYPE_TOM_AFTERNOON;
    }
}
