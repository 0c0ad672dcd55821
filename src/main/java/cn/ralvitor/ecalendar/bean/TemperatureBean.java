/*
 * Plain holder for one chart day; the draw coordinates default to 0, and the weather type is a
 * resource id.
 */
package cn.ralvitor.ecalendar.bean;

/** 温度趋势图的一天: 高低温 (1000 为无数据) 与绘制坐标 */
public class TemperatureBean {
    public String date = "";
    public int high = 1000;
    public int low = 1000;
    public int weatherTypeResId;
    public float draw_high_x;
    public float draw_high_y;
    public float draw_low_x;
    public float draw_low_y;
}
