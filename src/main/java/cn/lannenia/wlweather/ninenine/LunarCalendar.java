package cn.lannenia.wlweather.ninenine;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Chinese lunar calendar for 1900-2100: conversions both ways, leap months, month and year
 * lengths, the 24 solar terms and the sexagenary (ganzhi) names.
 */
public class LunarCalendar extends GregorianCalendar {

    public static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "冬月", "腊月"};
    public static final String[] DAY_NAMES = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九",
            "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三",
            "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    private static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";

    /** The solar terms in calendar order, starting with the first one of January. */
    public final String[] solarTerms = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
            "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

    /** Minutes of each solar term after the year's start, in units of 1/60000 day-fraction. */
    private static final int[] TERM_INFO = {0, 21208, 42467, 63836, 85337, 107014, 128867, 150921, 173149, 195551,
            218072, 240693, 263343, 285989, 308563, 331033, 353350, 375494, 397447, 419210, 440795, 462224, 483532,
            504758};

    /**
     * One entry per lunar year from 1900: bits 0-3 the leap month (0: none), bits 4-15 whether
     * months 12..1 have 30 days, bit 16 whether the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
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
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    /** Lunar 1900-01-01 fell on 1900-01-31. */
    private static final long BASE_DAY = epochDay(1900, 1, 31);
    private static final long DAY_MILLIS = 86400000L;

    private static long epochDay(int year, int month, int day) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month - 1, day);
        return Math.floorDiv(utc.getTimeInMillis(), DAY_MILLIS);
    }

    /** 0 when the lunar year has no leap month. */
    public int getLeapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    private int getLeapDays(int year) {
        return getLeapMonth(year) == 0 ? 0 : (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    /** Days of a lunar month other than the leap month. */
    public int getMonthDays(int year, int month) {
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    public int getYearDays(int year) {
        int days = 0;
        for (int month = 1; month <= 12; month++) {
            days += getMonthDays(year, month);
        }
        return days + getLeapDays(year);
    }

    /**
     * The lunar date of a solar date (month 1-based): {lunar year, month, day, year ganzhi index,
     * month ganzhi index, day ganzhi index, 1 when in the leap month}. Ganzhi indexes are 0-59.
     */
    public long[] solarToLunar(int year, int month, int day) {
        long dayNumber = epochDay(year, month, day);
        int offset = (int) (dayNumber - BASE_DAY);
        int lunarYear = 1900;
        while (offset >= getYearDays(lunarYear)) {
            offset -= getYearDays(lunarYear);
            lunarYear++;
        }
        int leap = getLeapMonth(lunarYear);
        int lunarMonth = 1;
        boolean inLeap = false;
        while (true) {
            int days = inLeap ? getLeapDays(lunarYear) : getMonthDays(lunarYear, lunarMonth);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (!inLeap && lunarMonth == leap) {
                inLeap = true;
            } else {
                inLeap = false;
                lunarMonth++;
            }
        }
        int monthIndex = (year - 1900) * 12 + month + 11;
        if (day >= getSolarTermDay(year, (month - 1) * 2)) {
            monthIndex++;
        }
        return new long[]{lunarYear, lunarMonth, offset + 1, Math.floorMod(lunarYear - 4, 60),
                Math.floorMod(monthIndex, 60), Math.floorMod(dayNumber - epochDay(1900, 1, 1) + 10, 60), inLeap ? 1 : 0};
    }

    /**
     * The solar date {year, month, day} of a lunar date; isLeap picks the leap month of that number.
     */
    public long[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        long offset = 0;
        for (int y = 1900; y < year; y++) {
            offset += getYearDays(y);
        }
        int leap = getLeapMonth(year);
        for (int m = 1; m < month; m++) {
            offset += getMonthDays(year, m);
            if (m == leap) {
                offset += getLeapDays(year);
            }
        }
        if (isLeap && leap == month) {
            offset += getMonthDays(year, month);
        }
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis((BASE_DAY + offset + day - 1) * DAY_MILLIS);
        return new long[]{utc.get(YEAR), utc.get(MONTH) + 1, utc.get(DAY_OF_MONTH)};
    }

    /** The lunar dates of every day of a solar month, as solarToLunar gives them. */
    public ArrayList<long[]> getMonthLunarData(int year, int month) {
        ArrayList<long[]> days = new ArrayList<>();
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, 1);
        for (int day = 1; day <= calendar.getActualMaximum(DAY_OF_MONTH); day++) {
            days.add(solarToLunar(year, month, day));
        }
        return days;
    }

    /**
     * The day of the month of solar term n of the year, n counting from 0 in solarTerms order.
     */
    public int getSolarTermDay(int year, int n) {
        long millis = (long) (31556925974.7 * (year - 1900) + TERM_INFO[n] * 60000L)
                + epochDay(1900, 1, 6) * DAY_MILLIS + (2 * 60 + 5) * 60000L;
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(millis);
        return utc.get(DAY_OF_MONTH);
    }

    /** The ganzhi name of an index 0-59, e.g. 0 gives 甲子. */
    public String getCyclical(int index) {
        return "" + GAN.charAt(index % 10) + ZHI.charAt(index % 12);
    }

    /** The zodiac animal of a lunar year. */
    public String getAnimal(int lunarYear) {
        return String.valueOf(ANIMALS.charAt(Math.floorMod(lunarYear - 4, 12)));
    }
}
