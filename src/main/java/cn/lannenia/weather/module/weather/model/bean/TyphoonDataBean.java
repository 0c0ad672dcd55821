/*
 * A time string with its event description.
 */
package cn.lannenia.weather.module.weather.model.bean;

public class TyphoonDataBean {
    public String time;
    public String desc;
}
