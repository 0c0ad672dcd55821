/*
 * Holds a day's two almanac texts, each an empty string until filled.
 */
package cn.ralvitor.ecalendar.bean;

/** 黄历一天的宜与忌 */
public class AlmanacBean {
    public String yi = "";
    public String ji = "";
}
