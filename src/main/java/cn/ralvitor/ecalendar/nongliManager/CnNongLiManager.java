/*
 * Converts between Gregorian dates and Chinese lunisolar dates for 1900 to 2100 by counting days
 * from 1900-01-31, the first day of lunar 1900. leapMonth, leapDays, monthDays and yearDays unpack
 * each lunar year's month lengths and leap month from one lunarInfo word. calGongliToNongli
 * subtracts whole years, then months, from the day offset, and nongliToGongli adds them up. Each
 * conversion also returns stem-branch indexes for year, month and day; the month index uses
 * CnJieQiManager.termDay.
 */
package cn.ralvitor.ecalendar.nongliManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 农历(阴历)与公历互换, 1900-2100. lunarInfo 每年一项: 低4位为闰月(0 无), 0x8000>>(m-1) 置位表示 m 月大(30 天),
 * 0x10000 置位表示闰月大.
 */
public class CnNongLiManager {

    public static final int MIN_YEAR = 1900, MAX_YEAR = 2100;

    private static final int[] lunarInfo = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    public static final String[] lunarMonth = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    public static final String[] lunarDate = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    public static final String[] Gan = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] Zhi = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    public static final String[] Animals = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    public String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** 公历 1900-01-31 (农历 1900 正月初一) 的儒略日序号 */
    private static final long BASE_DAY = dayNumber(1900, 1, 31);

    static long dayNumber(int y, int m, int d) {
        // A UTC calendar makes the millisecond value an exact multiple of a day, so the division
        // is whole even for dates before 1970 and doesn't depend on the device zone; 1970-01-02
        // gives 1.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(y, m - 1, d);
        return c.getTimeInMillis() / 86400000L;
    }

    /** 农历 y 年闰哪个月, 0 为无闰月 */
    public static int leapMonth(int y) {
        // The table has 201 words, so y outside 1900..2100 throws ArrayIndexOutOfBoundsException
        // here and in the other accessors.
        return lunarInfo[y - MIN_YEAR] & 0xf;
    }

    public static int leapDays(int y) {
        // Bit 0x10000 makes the leap month 30 days, otherwise 29; a year with no leap month gives
        // 0.
        return leapMonth(y) == 0 ? 0 : ((lunarInfo[y - MIN_YEAR] & 0x10000) != 0 ? 30 : 29);
    }

    public static int monthDays(int y, int m) {
        // 0x10000 >> m tests bit 0x8000 for month 1, down to 0x10 for month 12.
        return (lunarInfo[y - MIN_YEAR] & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    public static int yearDays(int y) {
        // 348 is 12 months of 29 days. The loop adds one for each set bit from 0x8000 down to
        // 0x10, then the leap month's length: 7 big months and a 29-day leap month give 348 + 7 +
        // 29 = 384.
        int sum = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((lunarInfo[y - MIN_YEAR] & i) != 0) sum++;
        }
        return sum + leapDays(y);
    }

    /**
     * 公历转农历: {农历年, 月, 日, 年干支序号, 月干支序号, 日干支序号, 是否闰月(1 是)}.
     */
    public long[] calGongliToNongli(int y, int m, int d) {
        long[] r = new long[7];
        // offset is the number of days since lunar new year 1900; offset + 40 is the day's
        // stem-branch index as cyclicalm reads it.
        int offset = (int) (dayNumber(y, m, d) - BASE_DAY);
        r[5] = offset + 40;
        // 月干支以节 (小寒, 立春, 惊蛰 ...) 为界
        r[4] = (y - MIN_YEAR) * 12 + m + 11 + (d >= CnJieQiManager.termDay(y, ((m - 1) * 2 + 19) % 24) ? 1 : 0);
        int year = MIN_YEAR, days = 0;
        // Whole lunar years are subtracted while offset is positive. An overshoot below zero is
        // undone by adding that year back, leaving the day within the lunar year. On 1900-01-31
        // offset is 0, the loop doesn't run, and the year stays 1900.
        for (; year < MAX_YEAR && offset > 0; year++) {
            days = yearDays(year);
            offset -= days;
        }
        if (offset < 0) {
            offset += days;
            year--;
        }
        r[0] = year;
        // 1864 is a 甲子 year: 1984 gives 120, and cyclicalm(120) is 甲子.
        r[3] = year - 1864;
        int leap = leapMonth(year), month = 1;
        boolean isLeap = false;
        for (; month < 13 && offset > 0; month++) {
            // On reaching the month after the leap month number, month is stepped back and
            // leapDays is subtracted, so the leap month takes its turn before the next regular
            // month.
            if (leap > 0 && month == leap + 1 && !isLeap) {
                --month;
                isLeap = true;
                days = leapDays(year);
            } else {
                days = monthDays(year, month);
            }
            // isLeap stays set while the leap month's days are subtracted and is cleared on the
            // next pass, so the leap month is inserted only once.
            if (isLeap && month == leap + 1) isLeap = false;
            offset -= days;
        }
        // Offset hitting 0 here means the 1st of the month after the last one subtracted. After
        // regular month leap that is the leap month (isLeap set, month stepped back); after the
        // leap month it is regular month leap + 1 (isLeap cleared).
        if (offset == 0 && leap > 0 && month == leap + 1) {
            if (isLeap) {
                isLeap = false;
            } else {
                isLeap = true;
                --month;
            }
        }
        // On overshoot, the last month's days are added back and month stepped back, so offset
        // becomes the zero-based day in that month.
        if (offset < 0) {
            offset += days;
            --month;
        }
        r[1] = month;
        r[2] = offset + 1;
        r[6] = isLeap ? 1 : 0;
        return r;
    }

    /** 农历转公历: {年, 月, 日}; isLeap 只在该年确有此闰月时生效 */
    public long[] nongliToGongli(int y, int m, int d, boolean isLeap) {
        long offset = 0;
        // Adds whole lunar years from 1900, then months 1..m-1 of year y, with the leap month's
        // days following month leap.
        for (int i = MIN_YEAR; i < y; i++) offset += yearDays(i);
        int leap = leapMonth(y);
        for (int i = 1; i < m; i++) {
            offset += monthDays(y, i);
            if (i == leap) offset += leapDays(y);
        }
        // The leap month follows its regular namesake, so those days are added too. isLeap is
        // ignored when m is not the year's leap month.
        if (isLeap && leap == m) offset += monthDays(y, m);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // BASE_DAY + offset + d - 1 is the target's epoch-day count, read back as a Gregorian date
        // in UTC.
        c.setTimeInMillis((BASE_DAY + offset + d - 1) * 86400000L);
        return new long[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)};
    }

    /** 公历 y 年 m 月每一天的农历信息(同 calGongliToNongli), 下标 0 为 1 日 */
    public ArrayList<long[]> calNongliByMonth(int y, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        // The default-zone calendar is used only for the month's length.
        int n = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        ArrayList<long[]> list = new ArrayList<>(n);
        // Each day runs the full conversion from 1900, including a termDay solve, so one call does
        // 28 to 31 of them.
        for (int d = 1; d <= n; d++) list.add(calGongliToNongli(y, m, d));
        return list;
    }

    /** 干支: 序号 0 为甲子 */
    public String cyclicalm(int num) {
        // num % 10 and num % 12 advance together, so 0..59 cover the 60 pairs; a negative num
        // indexes out of range.
        return Gan[num % 10] + Zhi[num % 12];
    }

    /** 农历年的生肖 */
    public String AnimalsYear(int year) {
        // (year - 4) % 12 is 0 for years such as 1900 and 2020, giving 鼠.
        return Animals[(year - 4) % 12];
    }
}
