package cn.ralvitor.ecalendar.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataAlarmBean;

/**
 * One alarm row of the alarm list, read column by column from the 28-column event cursor, with
 * its next trigger worked out by AlarmViewFragment.
 */
public class AlarmEvent {
    public int id = -1;
    public String sid = "";
    public int flag;
    public int syncStatus;
    public long createTime;
    public int catId;
    public String title = "";
    public String note = "";
    public int subCategory;
    public int alarmState;
    public String extra = "";
    public int isSolar = 1;
    public int year, month, day, hour, minute;
    public int alarmYear, alarmMonth, alarmDay, alarmHour, alarmMinute;
    public long advanceTime;
    public int cycle;
    public int cycleWeek;
    public String repeatData = "";
    public String otherData = "";
    public long updateTime;
    public DataAlarmBean dataAlarm = new DataAlarmBean();
    public String snoozeTime = "0";
    public long triggerTime;
    public boolean snoozed;
    public boolean expired;
    public int daysLeft;
    public int nextYear, nextMonth, nextDay, nextHour, nextMinute;
    public String dateText = "";

    /** The pending snooze time that AlarmRemindFgmActivity keeps in otherData, "0" when none. */
    public void computeNextTrigger() {
        try {
            snoozeTime = String.valueOf(Long.parseLong(new JSONObject(otherData).optString("snoozeAtTime", "0")));
        } catch (Exception e) {
            snoozeTime = "0";
        }
    }

    /** The data column: the alarm's snooze interval, sleep type and holiday skip. */
    public void parseRepeatRule(String data) {
        try {
            DataAlarmBean b = new Gson().fromJson(data, DataAlarmBean.class);
            if (b != null) dataAlarm = b;
        } catch (Exception e) {
            dataAlarm = new DataAlarmBean();
        }
    }

    public boolean isRead() {
        return alarmState != 0;
    }

    /** "n天n小时n分钟", whole minutes. */
    public String formatCountdown(long millis) {
        android.content.Context c = ApplicationManager.appContext;
        long d = millis / 86400000L, h = millis % 86400000L / 3600000L, m = millis % 3600000L / 60000L;
        return (d >= 1 ? d + c.getString(R.string.day) : "") + (h >= 1 ? h + c.getString(R.string.hour) : "") + m + c.getString(R.string.min);
    }

    /** Writes the fields back into the row at the same column positions they were read from. */
    public void toRow(EcalendarTableDataBean b) {
        b.id = id;
        b.sid = sid;
        b.flag = flag;
        b.isSyn = syncStatus;
        b.tx = createTime;
        b.lineType = catId;
        b.title = title;
        b.note = note;
        b.catId = subCategory;
        b.isRing = alarmState;
        b.ring = extra;
        b.isNormal = isSolar;
        b.syear = year;
        b.smonth = month;
        b.sdate = day;
        b.shour = hour;
        b.sminute = minute;
        b.nyear = alarmYear;
        b.nmonth = alarmMonth;
        b.ndate = alarmDay;
        b.nhour = alarmHour;
        b.nminute = alarmMinute;
        b.advance = advanceTime;
        b.cycle = cycle;
        b.cycleWeek = cycleWeek;
        b.data = repeatData;
        b.otherData = otherData;
        b.time = updateTime;
    }
}
