package cn.ralvitor.ecalendar.refactoring.bean.data;

/** 联系人: icon 为通讯录联系人 id */
public class PeopleItem {
    public String name = "";
    public String phone = "";
    public String icon = "";
}
