/*
 * Adds the person whose birthday it is to the festival data.
 */
package cn.ralvitor.ecalendar.refactoring.bean.data;

/** 生日的扩展数据: 寿星与提前提醒 (秒) */
public class DataFestival4BirBean extends DataFestivalBean {
    public PeopleItem peoples;
}
