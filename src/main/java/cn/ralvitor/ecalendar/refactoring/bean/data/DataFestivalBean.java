package cn.ralvitor.ecalendar.refactoring.bean.data;

/** 纪念日/倒数日的扩展数据: 提前提醒 (秒) */
public class DataFestivalBean extends DataBaseBean {
    public int[] advances;
}
