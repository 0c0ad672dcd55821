/*
 * One typhoon track point: position text, coordinates, pressure, movement, arrival time, name and
 * timestamp.
 */
package cn.lannenia.weather.module.weather.model.bean;

public class TyphoonInfoBean {
    public String position;
    public int current;
    public double lon;
    public double lat;
    public String pressure;
    public String move;
    public String ws;
    public String arrive_time;
    public String name;//名字
    public long timestamp;
}
