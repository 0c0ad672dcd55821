package cn.ralvitor.ecalendar.refactoring.bean.data;

/** 一天多次的提醒 (5017): times 为当天的分钟数, 逗号分隔, 如 "480,1230" */
public class DataMoreTimesBean extends DataBaseBean {
    public String times = "";
}
