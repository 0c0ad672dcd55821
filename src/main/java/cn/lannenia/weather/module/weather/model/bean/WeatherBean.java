package cn.lannenia.weather.module.weather.model.bean;

import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;

import java.util.List;

public class WeatherBean {

    public static final String DOWN = "down";
    public static final String UP = "up";
    public static final String WATER = "water";
    public static final String HAZE = "haze";
    public static final String HIGH = "high";
    public static final String LOW = "low";
    public static final int WATER_RAIN = 1;
    public static final int WATER_SNOW = 2;

    public static class DayNightWeather {
        public int type; // 0 无天气现象; 1 晴; 2 多云; 3 阴; 4 阵雨; 5 雷阵雨; 6 雨夹雪; 7 小雨; 8 中雨; 9 大雨; 10 暴雨; 11 大暴雨; 12 特大暴雨; 13 阵雪; 14 小雪; 15 中雪; 16 大雪; 17 暴雪; 18 雾; 19 冻雨; 20 沙尘暴; 21 小到中雨; 22 中到大雨; 23 大到暴雨; 24 暴雨到大暴雨; 25 大暴雨到特大暴雨; 26 小到中雪; 27 中到大雪; 28 大到暴雪; 29 浮尘; 30 扬沙; 31 强沙尘暴; 34 龙卷风; 35 风; 99 不明
        public String wthr; //天气： 晴、阴、多云、 小雨、中雨、 大雨、暴雨、雪，40 字以内中文
        public String wp;
        public String wd; // “static”.... 静风 “NE”,”N”,”E” 等... 正常风向 “变向风”... 变向风
        public String notice; //此天气的提醒消息
        public String bgPic; //背景图url
        public String smPic; //角标icon
    }

    public String date;
    public DayNightWeather day;
    public DayNightWeather night;
    public String sunrise;
    public String sunset;
    /**
     * -1 stands for no aqi value, since an int cannot be null.
     */
    public int aqi = -1;
    public String aqi_level_name;
    public int aqi_level;
    public int high;
    public int low;
    public int wp_max;
    public List<String> stat; //异常天气状况 heat：高温, cold：低温, incr：变暖, decr：变冷
    public String humidity;
    public String precipitation;
    public int prep; //概率
    public String forecastUrl;
    public String forecastAirUrl;
    public String rainIntensity;
    public CnDayBean cnDayBean; //冗余数据，方便使用
    public String comfort_level;//舒适度级别
    public int comfort_index;//舒适度当前值
    public int comfort_index_max;//舒适度指数 max
    public String uv_level;//紫外线强度描述
    public int uv_index;//紫外线强度
    public int uv_index_max;//紫外线强度 max

    /**
     * The day and night getters fall back to -1 and an empty string when that half is missing, so
     * callers need no null check on day or night.
     */
    public int getDayType() {
        return day != null ? day.type : -1;
    }

    public int getNightType() {
        return night != null ? night.type : -1;
    }

    public String getDayWeather() {
        return day != null ? day.wthr : "";
    }

    public String getNightWeather() {
        return night != null ? night.wthr : "";
    }

    /**
     * isDay picks the day half, otherwise the night half, with the same fallbacks.
     */
    public int getWeatherType(boolean isDay) {
        return isDay ? getDayType() : getNightType();
    }

    public String getWeatherDesc(boolean isDay) {
        return isDay ? getDayWeather() : getNightWeather();
    }

}
