package cn.ralvitor.ecalendar.model;

/** 空气质量: 指数, 详情, 建议 */
public class AirQualityInfo {
    public String aqi = "";
    public String detail = "";
    public String suggestion = "";
}
