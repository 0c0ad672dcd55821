package cn.lannenia.weather.module.weather.model.bean;

import android.graphics.Point;

/**
 * res starts at -1 and typeDesc starts empty rather than null, before any data is filled in.
 */
public class HourItem {
    public String time;//01:00
    public String timePoint;//2020032612(时间轴显示小于10显示上午下午)
    public String wind;//2级
    public int temperature;//10
    public String typeDesc = "";//小雨/晴
    public int res = -1;//小雨/晴 icon
    public Point tempPoint;//温度折线图坐标
    public int aqi; //空气质量
    public String aqiLevelName;//空气质量等级
    public boolean history; //是否历史天气
}
