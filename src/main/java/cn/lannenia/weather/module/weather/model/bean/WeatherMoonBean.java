package cn.lannenia.weather.module.weather.model.bean;

import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.StringUtils;

//2  "date": "20190116",      //日期
//3  "img": "url",             //月球图片地址
//4  "type": 0,               //月球类型 1 弦月  2 峨眉月 3 蛾眉月  4 亏凸月 5 亏凸月 6 满月  7 缺月 8 下弦月  9  残月 10 新月
//5  "moon_icon": "url",       //图标
//6  "name": "蛾眉月",         //类型名称
//7  "rise_time": "13:20",    //月出时间
//8  "fall_time": "13:20",    //月落时间
//9  "rise_time_flag": 1,     //月出时间前缀标记： -1 代表昨天， 0 今天， 1 明天
//10  "fall_time_flag": -1,     //月落时间前缀标记： -1 代表昨天， 0 今天， 1 明天
//11  "notice":"周三月圆，今夜无眠。"  //提示

public class WeatherMoonBean {
    /**
     * Values of rise_time_flag and fall_time_flag, placing the time on yesterday, today or
     * tomorrow.
     */
    public static final int TIME_FLAG_YESTERDAY = -1;
    public static final int TIME_FLAG_TODAY = 0;
    public static final int TIME_FLAG_TOMORROW = 1;
    public String date;
    /**
     * 月球图片地址
     */
    public String img;
    public int type;
    public String moon_icon;
    public String name;
    /**
     * 月出时间
     */
    public String rise_time;
    /**
     * 月落时间
     */
    public String fall_time;
    public int rise_time_flag;
    public int fall_time_flag;
    public String notice;

    /**
     * True only when date, read as yyyyMMdd, falls on the same day as the current time according
     * to DateUtils.isSameDay. An empty date gives false.
     */
    public boolean isToday() {
        if(!StringUtils.isEmpty(date)){
            return DateUtils.isSameDay(DateUtils.parseToMillis(date, "yyyyMMdd"), System.currentTimeMillis());
        }
        return false;
    }
}
