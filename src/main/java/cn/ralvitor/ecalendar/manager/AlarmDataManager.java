/*
 * Reads alarm records through NoticeDao into AlarmBean objects and works out when alarms fire.
 * setActive rebuilds the shared alarmList from queryAlarms, while getAlarm reads a single row by
 * id. The static calculateTriggerTime turns a one-off date, or a weekday list, plus an hour:minute
 * into epoch millis. getNextWorkDate steps forward to the next Monday-to-Friday whose time is
 * still ahead. toMillis and getWorkdayDate are plain aliases.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.data.alarm.AlarmBean;

/**
 * 闹钟 (lineType 5) 的读取与触发时间计算.
 */
public class AlarmDataManager {

    private static AlarmDataManager instance;
    private final Context context;
    /**
     * Filled only by setActive, which clears it first, so after setActive(false) it stays empty.
     */
    public ArrayList<AlarmBean> alarmList = new ArrayList<>();

    private AlarmDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AlarmDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmDataManager(context);
        }
        return instance;
    }

    public static AlarmBean getAlarm(Context context, int id) {
        Cursor c = NoticeDao.getInstance(context).getNoticeCursor(id);
        try {
            // The cursor is closed in finally whether or not a row was found; null means there is
            // no record with that id.
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    private static AlarmBean read(Cursor c) {
        AlarmBean b = DatabaseManager.fromCursor(c, new AlarmBean());
        // Unpacks the stored data string into the bean's detail fields, so beans from getAlarm and
        // from setActive are filled in the same way.
        b.convert2DataBean(b.data);
        return b;
    }

    /** active 时载入全部未删除且开着的闹钟 */
    public void setActive(boolean active) {
        alarmList.clear();
        if (!active) return;
        Cursor c = NoticeDao.getInstance(context).queryAlarms();
        try {
            while (c.moveToNext()) {
                AlarmBean b = read(c);
                if (b.isRing != 0) alarmList.add(b);
            }
        } finally {
            c.close();
        }
    }

    /**
     * type 1: value 为 "年-月-日"; type 2: value 为逗号分隔的星期 (1 周一 ... 7 周日), 取最近一个未过的那天.
     * time 为 "时:分". 返回毫秒, 无法解析时为 -1.
     */
    public static long calculateTriggerTime(int type, String value, String time, boolean unused) {
        String[] hm = time.split(":");
        int hour = Integer.parseInt(hm[0].trim()), minute = Integer.parseInt(hm[1].trim());
        Calendar c = Calendar.getInstance();
        if (type == 1) {
            String[] ymd = value.split("-");
            // Calendar months start at 0, hence the -1; a one-off time is returned even when it
            // has already passed, because it is never compared with now.
            c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]), hour, minute, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTimeInMillis();
        }
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Spaces are stripped and the list is wrapped in commas so each day is matched as a whole
        // entry, e.g. " 1, 3" becomes ",1,3,".
        String days = "," + value.replace(" ", "") + ",";
        // Eight steps reach the same weekday one week later: with value "3" on a Wednesday whose
        // time has passed, day 0 fails the now check and day 7 is returned. If no day from 1 to 7
        // is listed, the result is -1.
        for (int i = 0; i < 8; i++, c.add(Calendar.DATE, 1)) {
            // Converts Calendar's Sunday-first numbering to Monday 1 ... Sunday 7: Sunday (1)
            // gives (1+5)%7+1 = 7, and Monday (2) gives 1.
            int week = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            if (days.contains("," + week + ",") && c.getTimeInMillis() > now) return c.getTimeInMillis();
        }
        return -1;
    }

    public static long toMillis(int type, String value, String time, boolean unused) {
        return calculateTriggerTime(type, value, time, unused);
    }

    /** 从 y-m-d 起第一个时刻 hour:minute 尚未过去的工作日 (周一至周五), 格式 "年-月-日" */
    public String getNextWorkDate(int year, int month, int date, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(year, month - 1, date, hour, minute, 0);
        // Moves one day at a time past weekends and past any moment not after now, so a Saturday
        // input ends on Monday and a past date ends on the first weekday still ahead; the returned
        // month and day are not zero-padded.
        while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || c.getTimeInMillis() <= now) {
            c.add(Calendar.DATE, 1);
        }
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    public String getWorkdayDate(int year, int month, int date, int hour, int minute) {
        return getNextWorkDate(year, month, date, hour, minute);
    }
}
