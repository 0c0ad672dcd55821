/*
 * Supplies month-view data: the holiday status from HolidayManager, and the lineType 2 reminders
 * that fire within a given month. loadNotices asks ReminderManager for each reminder's next
 * trigger from the start of the month and keeps those that land in that year and month. loadBean
 * and loadBuiltInNotice find an event by id among the events for today's month and day in the
 * given year.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;

import cn.lannenia.wlweather.calendar3.HolidayManager;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.CalendarDayProvider;

/** 月视图用的数据: 放假/调休标记, 当月会响的提醒 */
public class DataBeanLoader {

    /** 0 放假, 1 调休上班, -1 无; region 为节假日地区设置 */
    public static int getFestivalFlag(Context context, int year, int month, int day, String region) {
        return HolidayManager.getHolidayStatus(year, month, day, region);
    }

    /** y 年 m 月内有一次提醒的提醒 (lineType 2), next* 为当月那次的日期时间 */
    public static ArrayList<EcalendarNoticeLightBean> loadNotices(Context context, int year, int month) {
        ArrayList<EcalendarNoticeLightBean> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields so the start is midnight; Calendar months are 0-based,
        // hence month - 1.
        c.clear();
        c.set(year, month - 1, 1);
        // The search starts one millisecond before midnight on the 1st.
        long start = c.getTimeInMillis() - 1;
        Cursor cursor = NoticeDao.getInstance(context).queryByLineType(2);
        try {
            while (cursor.moveToNext()) {
                EcalendarNoticeLightBean bean = DatabaseManager.fromCursor(cursor, new EcalendarNoticeLightBean());
                // Advance is zeroed so the trigger is computed for the event time itself, then
                // restored so the bean keeps its stored value.
                long advance = bean.advance;
                bean.advance = 0;
                long next = ReminderManager.nextTriggerTime(bean, start);
                bean.advance = advance;
                // A negative result means the reminder has no further occurrence.
                if (next < 0) continue;
                c.setTimeInMillis(next);
                // Only the first trigger after the start is checked, so each reminder appears at
                // most once per month.
                if (c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) + 1 != month) continue;
                bean.nextYear = year;
                bean.nextMonth = month;
                bean.nextDate = c.get(Calendar.DATE);
                bean.nextHour = c.get(Calendar.HOUR_OF_DAY);
                bean.nextMinute = c.get(Calendar.MINUTE);
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** A built-in reminder (id not above 0) of the year for the detail screen: today's event of that id, or an empty one. */
    public static EcalendarNoticeLightBean loadBuiltInNotice(Context context, int id, int year) {
        EcalendarNoticeLightBean n = new EcalendarNoticeLightBean();
        EcalendarTableDataBean b = loadBean(context, id, year);
        // Fields are copied through the bean's string form, then the id is set to the requested
        // one even when nothing was found.
        if (b != null) n.stringToBean(b.beanToString());
        n.id = id;
        return n;
    }

    /** A reminder of the given id among today's events (notices and festivals), or null. */
    public static EcalendarTableDataBean loadBean(Context context, int id, int year) {
        Calendar c = Calendar.getInstance();
        // Uses the current month and day together with the given year.
        for (EcalendarTableDataBean b : new CalendarDayProvider().getEvents(context, year, c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DATE), true, true, false, false)) {
            if (b.id == id) return b;
        }
        return null;
    }
}
