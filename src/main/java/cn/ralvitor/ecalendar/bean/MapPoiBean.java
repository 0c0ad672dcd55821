package cn.ralvitor.ecalendar.bean;

/** A place found by a place search: its name, address and position. */
public class MapPoiBean {
    public String PoiName = "";
    public String poiAddress = "";
    public String lat = "";
    public String lon = "";
}
