/*
 * Holds one entry of a weekday choice list: a label and two flags.
 */
package cn.ralvitor.ecalendar.model;

/** 星期选择列表的一项 */
public class NoticeWeekItem {
    public String name = "";
    public boolean checked;
    public boolean selected;
}
