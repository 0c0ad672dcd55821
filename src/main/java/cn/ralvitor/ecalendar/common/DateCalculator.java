package cn.ralvitor.ecalendar.common;

import android.content.Context;

import java.util.Calendar;

import org.json.JSONObject;

import cn.lannenia.wlweather.calendar3.HolidayManager;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * When a dated event falls, by the repeat codes the event table stores: cycle 0 once on its start
 * date, 1 yearly on its month and day, 2 monthly on its day, 4 every cycleWeek months on its day,
 * 5 every cycleWeek days, 3 weekly on the days of cycleWeek (Monday 64 ... Sunday 1; none set means
 * the start's weekday), 6 (several times a day) daily.
 * Solar events compare the solar date, lunar ones the lunar date (never inside a leap month).
 */
public class DateCalculator {
    private static final CnNongLiManager NONG_LI = new CnNongLiManager();

    /** The day's bit in cycleWeek: Monday 64 ... Sunday 1. */
    private static int weekBit(Calendar day) {
        return 64 >> ((day.get(Calendar.DAY_OF_WEEK) + 5) % 7);
    }

    /** The start day as a solar date. */
    private static Calendar startDay(boolean solar, int startY, int startM, int startD) {
        Calendar s = Calendar.getInstance();
        s.clear();
        if (solar) {
            s.set(startY, startM - 1, startD);
        } else {
            long[] g = NONG_LI.nongliToGongli(startY, startM, startD, false);
            s.set((int) g[0], (int) g[1] - 1, (int) g[2]);
        }
        return s;
    }

    /** Whether the event falls on the solar day y-m-d. */
    public static boolean occursOn(boolean solar, int cycle, int cycleWeek, int startY, int startM, int startD,
                                   int y, int m, int d) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(y, m - 1, d);
        int ey = y, em = m, ed = d;
        if (!solar) {
            if (cycle == 0) {
                long[] s = NONG_LI.nongliToGongli(startY, startM, startD, false);
                return y == s[0] && m == s[1] && d == s[2];
            }
            long[] l = NONG_LI.calGongliToNongli(y, m, d);
            if (l[6] == 1) return false;
            ey = (int) l[0];
            em = (int) l[1];
            ed = (int) l[2];
        }
        long key = ey * 10000L + em * 100 + ed, start = startY * 10000L + startM * 100 + startD;
        if (key < start) return false;
        switch (cycle) {
            case 0:
                return key == start;
            case 1:
                return em == startM && ed == startD;
            case 2:
                return ed == startD;
            case 4:
                return ed == startD && ((ey - startY) * 12 + em - startM) % Math.max(cycleWeek, 1) == 0;
            case 3:
                int bits = cycleWeek & 0x7f;
                if (bits == 0) {
                    bits = weekBit(startDay(solar, startY, startM, startD));
                }
                return (bits & weekBit(day)) != 0;
            case 5:
                long days = Math.round((day.getTimeInMillis() - startDay(solar, startY, startM, startD).getTimeInMillis()) / 86400000d);
                return days % Math.max(cycleWeek, 1) == 0;
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * The event's first day on or after the given day (solar, or lunar with its leap flag):
     * {days from the given day, year, month, date}, the date in the event's own calendar; days
     * is -1 when none falls within ten years.
     */
    public int[] calculate(boolean solar, int fromY, int fromM, int fromD, boolean fromLeap, int startY, int startM,
                           int startD, int cycle, int cycleWeek) {
        Calendar day = Calendar.getInstance();
        day.clear();
        if (solar) {
            day.set(fromY, fromM - 1, fromD);
        } else {
            long[] g = NONG_LI.nongliToGongli(fromY, fromM, fromD, fromLeap);
            day.set((int) g[0], (int) g[1] - 1, (int) g[2]);
        }
        for (int i = 0; i < 3700; i++, day.add(Calendar.DATE, 1)) {
            int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DATE);
            if (occursOn(solar, cycle, cycleWeek, startY, startM, startD, y, m, d)) {
                if (solar) return new int[]{i, y, m, d};
                long[] l = NONG_LI.calGongliToNongli(y, m, d);
                return new int[]{i, (int) l[0], (int) l[1], (int) l[2]};
            }
        }
        return new int[]{-1, startY, startM, startD};
    }

    /**
     * The built-in festival reminder of year y (-1 Mother's Day, -2 Father's Day, -3 Thanksgiving,
     * -4 Qingming) as the reminder list shows it, counted from the solar day y-m-d, at 8:00.
     */
    public EcalendarNoticeLightBean builtInFestival(int id, int y, int m, int d, Context context) {
        EcalendarNoticeLightBean n = new EcalendarNoticeLightBean();
        int month = id == -1 ? 5 : id == -2 ? 6 : id == -3 ? 11 : 4;
        int day = id == -1 ? HolidayManager.getMothersDay(y, 5) : id == -2 ? HolidayManager.getFathersDay(y, 6)
                : id == -3 ? HolidayManager.getThanksgivingDay(y, 11) : HolidayManager.getQingmingDay(y, 4);
        n.id = id;
        n.sid = String.valueOf(id);
        n.title = id == -1 ? "母亲节" : id == -2 ? "父亲节" : id == -3 ? "感恩节" : "清明节";
        n.sub_catid = 999;
        n.catName = CalendarUtils.getCategoryName(context, 999);
        n.isNormal = 1;
        n.isRing = 2;
        n.cycle = 1;
        n.syear = n.nextYear = y;
        n.smonth = n.nextMonth = month;
        n.sdate = n.nextDate = day;
        n.shour = n.nextHour = 8;
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.clear();
        from.set(y, m - 1, d);
        to.clear();
        to.set(y, month - 1, day);
        n.jiangeDays = (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
        return n;
    }

    /** "每天 08:00,21:00" from the "times" (minutes of the day) of a water or medicine reminder's data. */
    public String timesText(String data) {
        StringBuilder sb = new StringBuilder(ApplicationManager.appContext.getString(R.string.every_day)).append(' ');
        try {
            for (String t : new JSONObject(data).getString("times").split(",")) {
                int minutes = Integer.parseInt(t.trim());
                sb.append(CalendarUtils.formatTime(minutes / 60, minutes % 60)).append(',');
            }
        } catch (Exception e) {
            return sb.toString().trim();
        }
        return sb.substring(0, sb.length() - 1);
    }
}
