/*
 * One life-index entry: name, value text and icon, all empty by default.
 */
package cn.ralvitor.ecalendar.bean;

/** 生活指数 */
public class ZhishuBean {
    public String name = "";
    public String value = "";
    public String icon = "";
}
