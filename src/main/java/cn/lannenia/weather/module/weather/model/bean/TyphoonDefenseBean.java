/*
 * Icon, title and text of one defense tip.
 */
package cn.lannenia.weather.module.weather.model.bean;

public class TyphoonDefenseBean {
    public String icon;
    public String title;
    public String content;
}
