/*
 * Key and display name of a city, both empty strings by default.
 */
package cn.ralvitor.ecalendar.bean;

/** 已添加的天气城市 */
public class City {
    public String key = "";
    public String name = "";
}
