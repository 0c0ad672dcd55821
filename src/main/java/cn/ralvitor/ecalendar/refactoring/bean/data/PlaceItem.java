package cn.ralvitor.ecalendar.refactoring.bean.data;

/** 地点: x 纬度, y 经度 */
public class PlaceItem {
    public String name = "";
    public String address = "";
    public String x = "";
    public String y = "";
}
