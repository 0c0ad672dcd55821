package cn.ralvitor.ecalendar.bean;

/** 天气预警 */
public class WeatherAlarmBean {
    public String title = "";
    public String time = "";
    /** 预警类型 (如 "暴雨"), 等级 (如 "蓝色"), 图标地址 */
    public String alarmType = "";
    public String alarmDegree = "";
    public String imgUrl = "";
}
