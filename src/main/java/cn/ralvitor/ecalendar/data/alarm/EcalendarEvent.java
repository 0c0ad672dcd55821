/*
 * Record row model that can also hold an event from the system calendar. convert2DataBean parses
 * the data column into one record object shared by three fields, and toData and its two aliases
 * serialize it back. updateTime picks the next of several daily reminder minutes from the same
 * column, and fromSystemEvent maps one system calendar event onto a given day's start and end
 * fields.
 */
package cn.ralvitor.ecalendar.data.alarm;

import android.text.TextUtils;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.GsonHelper;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataMoreTimesBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

/**
 * 记录 (lineType 8, sub_catid 8001): 行字段之外, data 列为 DataRecordBean 的 JSON; record, dataRecord, dataRecordBean 是同一个对象.
 */
public class EcalendarEvent extends EcalendarTableDataBean {

    public DataRecordBean record;
    public DataRecordBean dataRecord;
    public DataRecordBean dataRecordBean;
    public CalendarInfo calendarInfo = new CalendarInfo();
    /** 由记事触发的提醒 */
    public boolean fromNote;

    public static class CalendarInfo {
        public String calendarAccount = "";
    }

    @Override
    public void convert2DataBean(String data) {
        DataRecordBean bean = TextUtils.isEmpty(data) ? null : (DataRecordBean) GsonHelper.fromJson(data, DataRecordBean.class);
        // Unlike AlarmBean, empty data leaves all three fields null; toData then yields an empty
        // string.
        record = dataRecord = dataRecordBean = bean;
    }

    /** data 列的内容 */
    public String toData() {
        // The fields normally hold one object, but each can be reassigned on its own; the first
        // non-null one in this order wins.
        DataRecordBean bean = record != null ? record : dataRecordBean != null ? dataRecordBean : dataRecord;
        return bean == null ? "" : bean.getDataStr();
    }

    public String buildData() {
        return toData();
    }

    public String buildDataString() {
        return toData();
    }

    /** 一天多次的提醒: 开始时刻取 nowMinute 之后 (含) 的第一次, 都过了则取第一次 */
    public void updateTime(int nowMinute) {
        DataMoreTimesBean bean = TextUtils.isEmpty(data) ? null : (DataMoreTimesBean) GsonHelper.fromJson(data, DataMoreTimesBean.class);
        if (bean == null || TextUtils.isEmpty(bean.times)) return;
        String[] times = bean.times.split(",");
        // Falls back to the first listed minute when every entry is earlier than nowMinute: times
        // 480,1230 at nowMinute 1300 give 480. A non-numeric entry throws NumberFormatException.
        int next = Integer.parseInt(times[0].trim());
        for (String t : times) {
            int minute = Integer.parseInt(t.trim());
            if (minute >= nowMinute) {
                next = minute;
                break;
            }
        }
        // For example, 1230 becomes shour 20 and sminute 30.
        shour = next / 60;
        sminute = next % 60;
    }

    /** 系统日历的一次日程落在 y-m-d 这一天时的样子 */
    public static EcalendarEvent fromSystemEvent(SystemCalendarEvent e, int year, int month, int date) {
        EcalendarEvent event = new EcalendarEvent();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(e.startMillis);
        event.id = (int) e.eventId;
        event.title = e.title;
        event.note = e.description;
        event.isSysCalendar = true;
        event.isAllDayTask = e.allDay;
        event.isNormal = 1;
        event.isRing = e.hasAlarm ? 2 : 0;
        event.syear = event.nyear = year;
        event.smonth = event.nmonth = month;
        event.sdate = event.ndate = date;
        // All-day events start at 00:00; others take the clock time of their start in the device
        // time zone, while the date is the y-m-d passed in.
        event.shour = event.nhour = e.allDay ? 0 : c.get(Calendar.HOUR_OF_DAY);
        event.sminute = event.nminute = e.allDay ? 0 : c.get(Calendar.MINUTE);
        event.time = e.startMillis;
        return event;
    }

    public void setFromNote(boolean fromNote) {
        this.fromNote = fromNote;
    }
}
