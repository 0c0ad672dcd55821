/*
 * Alarm row model. The constructor fixes the alarm line type and sub category, convert2DataBean
 * parses the data column's JSON into the alarm settings, and toDataString serializes them back for
 * storage.
 */
package cn.ralvitor.ecalendar.data.alarm;

import android.text.TextUtils;

import com.google.gson.Gson;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataAlarmBean;

/**
 * 闹钟 (lineType 5, sub_catid 5001). data 列为 DataAlarmBean 的 JSON; dataAlarmBean, dataAlarm, alarmConfig 是同一个对象.
 */
public class AlarmBean extends EcalendarTableDataBean {

    public DataAlarmBean dataAlarmBean = new DataAlarmBean();
    public DataAlarmBean dataAlarm = dataAlarmBean;
    public DataAlarmBean alarmConfig = dataAlarmBean;
    /** 本次响铃时刻, 贪睡后的下次响铃时刻 */
    public long triggerTime;
    public long nextRemindTime;
    public boolean isDelay;

    public AlarmBean() {
        lineType = 5;
        sub_catid = 5001;
    }

    @Override
    public void convert2DataBean(String data) {
        DataAlarmBean bean = TextUtils.isEmpty(data) ? null : new Gson().fromJson(data, DataAlarmBean.class);
        // All three fields are reassigned together so they keep pointing at one object; empty
        // data, or JSON that parses to null, gives fresh defaults rather than null.
        dataAlarmBean = dataAlarm = alarmConfig = bean == null ? new DataAlarmBean() : bean;
    }

    public String toDataString() {
        return dataAlarmBean.getDataStr();
    }

    public String getHourAndMinute() {
        return CalendarUtils.formatTime(shour, sminute);
    }
}
