/*
 * Holds a participant's name, phone and icon text, plus a selection flag.
 */
package cn.ralvitor.ecalendar.bean;

/** 日程参与人 */
public class ContactBean2 {
    public String name = "";
    public String phone = "";
    public String icon = "";
    public boolean isSelected;
}
