package cn.ralvitor.ecalendar.refactoring.bean.data;

/** 闹钟扩展数据 (存在事件行的 data 列里): 贪睡间隔秒数, 响铃方式, 是否跳过节假日 */
public class DataAlarmBean extends DataBaseBean {
    public int interval = 0;
    public int sleeptype = 0;
    public int skip_holiday = 0;
}
