/*
 * Holds one note category entry from a sync reply; flag starts at 5 until set.
 */
package cn.ralvitor.ecalendar.bean;

/** 同步返回的记事分组 */
public class SynCategoryBean {
    public String sid = "";
    public int flag = 5;
    public String labelName = "";
    public String image = "";
    public String data = "";
    public long time;
}
