/*
 * Builds one CnDayBean per day of a solar month, adding lunar fields, solar terms and shipped
 * festivals when asked, then the stored events that fall on each day. Events come from one query
 * of rows whose flag is not 7, run again by each fillDayData or getEvents call. Each event is
 * tested day by day with DateCalculator.occursOn. Festivals come from HolidayManager and are
 * skipped while the weather module's database is not set up. One lunar converter instance serves
 * every call on a provider.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.data.entity.Festival;
import cn.lannenia.wlweather.calendar3.HolidayManager;
import cn.lannenia.wlweather.festival.FestivalNames;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Builds a month's day beans (solar date, week, lunar date, ganzhi, zodiac, solar term, shujiu /
 * sanfu) and finds the stored events that fall on a day (DateCalculator's rules).
 */
public class CalendarDayProvider {
    private final CnNongLiManager nongLi = new CnNongLiManager();

    public ArrayList<CnDayBean> loadMonth(Context context, int year, int month, boolean withEvents, boolean withLunar) {
        ArrayList<CnDayBean> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // clear drops the time and other fields left from getInstance, so only the date set next
        // decides the month length.
        c.clear();
        c.set(year, month - 1, 1);
        // Days in the month, such as 30 for April or 29 for February in a leap year.
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // One solar-term helper per month, made only when lunar data is asked for; fillLunar
        // relies on it being non-null.
        CnJieQiManager jieQi = withLunar ? new CnJieQiManager(year, month) : null;
        for (int d = 1; d <= count; d++) {
            c.set(Calendar.DAY_OF_MONTH, d);
            CnDayBean day = new CnDayBean(context);
            day.normalYear = year;
            day.normalMonth = month;
            day.normalDate = d;
            // DAY_OF_WEEK is 1 for Sunday, so weekPosition runs from 0 for Sunday to 6 and indexes
            // weekDays.
            day.weekPosition = c.get(Calendar.DAY_OF_WEEK) - 1;
            day.week = nongLi.weekDays[day.weekPosition];
            if (withLunar) {
                fillLunar(day, jieQi);
                fillFestivals(day);
            }
            days.add(day);
        }
        // Events are added after the loop, so the table is read once for the month rather than
        // once per day.
        if (withEvents) fillDayData(context, days, false);
        return days;
    }

    public ArrayList<CnDayBean> getMonthDays(Context context, int year, int month, boolean withEvents, boolean withLunar) {
        return loadMonth(context, year, month, withEvents, withLunar);
    }

    private void fillLunar(CnDayBean day, CnJieQiManager jieQi) {
        // Array slots: 0 year, 1 month, 2 day, 3 to 5 cyclical numbers of year, month and day, and
        // 6 the leap flag, which is 1 for a leap month.
        long[] r = nongLi.calGongliToNongli(day.normalYear, day.normalMonth, day.normalDate);
        day.chinaYear = (int) r[0];
        day.chinaMonth = (int) r[1];
        day.chinaDate = (int) r[2];
        day.isLeapMonth = r[6] == 1;
        day.chinaYear_str = String.valueOf(r[0]);
        // Lunar months and days are one-based, hence the -1 to index the name tables; a leap month
        // gets a prefix.
        day.chinaMonth_str = (day.isLeapMonth ? "闰" : "") + CnNongLiManager.lunarMonth[day.chinaMonth - 1];
        day.chinaDate_str = CnNongLiManager.lunarDate[day.chinaDate - 1];
        day.chinaYear_cyl_int = (int) r[3];
        day.chinaMonth_cyl_int = (int) r[4];
        day.chinaDate_cyl_int = (int) r[5];
        day.chinaYear_cyl = nongLi.cyclicalm((int) r[3]);
        day.chinaMonth_cyl = nongLi.cyclicalm((int) r[4]);
        day.chinaDate_cyl = nongLi.cyclicalm((int) r[5]);
        day.animal = nongLi.AnimalsYear(day.chinaYear);
        day.jieQi = jieQi.getJieQi(day.normalDate);
        // Slot 0 is the shujiu or sanfu name and slot 1 its day text.
        String[] jiuFu = jieQi.getShuJiuOrShufu(day.normalDate);
        day.jiuOrFu = jiuFu[0];
        day.jiuOrFu_days = jiuFu[1];
    }

    /** The shipped festivals of a day (major ones 999, others 998), from the weather half's festival table. */
    private void fillFestivals(CnDayBean day) {
        if (CityManager.getInstance().appDatabase == null) return; // the weather half's tables are not set up
        List<Festival> list = HolidayManager.queryFestivals(day.normalYear, day.normalMonth, day.chinaYear, day.chinaMonth, day.chinaYear, day.chinaMonth);
        List<Festival> computed = HolidayManager.getFestivalsForMonth(day.normalYear, day.normalMonth);
        // getFestivalsForMonth may return null, and then only the queried list is used.
        if (computed != null) list.addAll(computed);
        // a lunar festival on day 30 falls on day 29 in a short month
        boolean lastLunarDay = day.chinaDate == 29 && nongLi.calGongliToNongli(day.normalYear, day.normalMonth, day.normalDate + 1)[2] == 1;
        for (Festival fv : list) {
            // Solar festivals must match both month and day. Lunar ones compare only the lunar
            // day, never match in a leap month, and a day-30 festival also matches day 29 when the
            // next solar day is lunar day 1.
            boolean on = fv.gl != Festival.NL ? fv.month == day.normalMonth && fv.day == day.normalDate
                    : !day.isLeapMonth && (fv.day == day.chinaDate || fv.day == 30 && lastLunarDay);
            // Festivals not meant for the calendar are skipped; names in priorityNames get
            // priority 999, the rest 998.
            if (on && fv.showOnCalendar()) day.add2FestivalList(fv.name, FestivalNames.priorityNames.contains(fv.name) ? 999 : 998);
        }
    }

    /** Adds to each day the stored events falling on it, and its birthdays, anniversaries and countdowns as festivals. */
    public void fillDayData(Context context, ArrayList<CnDayBean> days, boolean syncEnabled) {
        ArrayList<EcalendarTableDataBean> all = allEvents(context);
        for (CnDayBean day : days) {
            // Days with year 0 are skipped and keep whatever data they had.
            if (day.normalYear == 0) continue;
            // Clearing first lets fillDayData run again on the same days without piling up
            // repeated events.
            day.oneDayAllData.clear();
            day.eventNum = 0;
            if (day.festivalList != null) {
                // Walks backwards so removing by index skips no entry. Entries with sub_catid
                // above 1000 were added from events on an earlier pass; shipped festivals use 998
                // or 999 and stay.
                for (int i = day.festivalList.size() - 1; i >= 0; i--) {
                    if (day.festivalList.get(i).optInt(CnDayBean.key_sub_catid) > 1000) day.festivalList.remove(i);
                }
            }
            for (EcalendarTableDataBean e : all) {
                if (occursOn(e, day.normalYear, day.normalMonth, day.normalDate)) {
                    day.addOneBean2oneDayAllData(e);
                    day.eventNum++;
                    // Only sub_catid 1003 to 1005 also appear as festivals, and BeanFactory maps
                    // 1003 to birthday and 1004 to anniversary beans.
                    if (e.sub_catid >= 1003 && e.sub_catid <= 1005) day.add2FestivalList(e.title, e.sub_catid);
                }
            }
        }
    }

    /** A day's events: reminders (lineType 1, 3, 5...), festivals (2), notes (8) and todos (4) as asked. */
    public ArrayList<EcalendarTableDataBean> getEvents(Context context, int year, int month, int date, boolean notices,
                                                      boolean festivals, boolean notes, boolean todos) {
        ArrayList<EcalendarTableDataBean> list = new ArrayList<>();
        for (EcalendarTableDataBean e : allEvents(context)) {
            int t = e.lineType;
            boolean wanted = t == 8 ? notes : t == 4 ? todos : t == 2 ? festivals : notices;
            if (wanted && occursOn(e, year, month, date)) list.add(e);
        }
        return list;
    }

    public ArrayList<EcalendarTableDataBean> getDayEvents(Context context, int year, int month, int date) {
        // All four kinds of event.
        return getEvents(context, year, month, date, true, true, true, true);
    }

    private ArrayList<EcalendarTableDataBean> allEvents(Context context) {
        ArrayList<EcalendarTableDataBean> list = new ArrayList<>();
        // Rows with flag 7 are left out, the flag AlarmHelper.deleteAlarm reports for a deleted
        // alarm.
        Cursor c = DatabaseManager.getInstance(context).queryEvents("flag!=7", null, null);
        // A null cursor gives an empty list rather than an error.
        if (c == null) return list;
        try {
            while (c.moveToNext()) list.add(DatabaseManager.fromCursor(c, new EcalendarTableDataBean()));
        } finally {
            // The cursor is closed in finally, so a failing row conversion still releases it.
            c.close();
        }
        return list;
    }

    private static boolean occursOn(EcalendarTableDataBean e, int year, int month, int date) {
        // A non-zero isNormal makes the start date solar; cycle and cycleWeek give the repeat rule
        // the start date is expanded by.
        return DateCalculator.occursOn(e.isNormal != 0, e.cycle, e.cycleWeek, e.syear, e.smonth, e.sdate, year, month, date);
    }
}
