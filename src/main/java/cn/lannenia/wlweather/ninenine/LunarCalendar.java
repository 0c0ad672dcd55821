package cn.lannenia.wlweather.ninenine;

import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;

/**
 * Chinese lunar calendar for 1900-2100 as the weather half names it; the arithmetic is the calendar
 * half's CnNongLiManager and CnJieQiManager.
 */
public class LunarCalendar {

    public static final String[] MONTH_NAMES = CnNongLiManager.lunarMonth;
    public static final String[] DAY_NAMES = CnNongLiManager.lunarDate;

    /** The solar terms in calendar order, starting with the first one of January. */
    public final String[] solarTerms = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
            "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

    private final CnNongLiManager manager = new CnNongLiManager();

    /** 0 when the lunar year has no leap month. */
    public int getLeapMonth(int year) {
        return CnNongLiManager.leapMonth(year);
    }

    /** Days of a lunar month other than the leap month. */
    public int getMonthDays(int year, int month) {
        return CnNongLiManager.monthDays(year, month);
    }

    public int getYearDays(int year) {
        return CnNongLiManager.yearDays(year);
    }

    /**
     * The lunar date of a solar date (month 1-based): {lunar year, month, day, year ganzhi index,
     * month ganzhi index, day ganzhi index, 1 when in the leap month}; getCyclical names the indexes.
     */
    public long[] solarToLunar(int year, int month, int day) {
        return manager.calGongliToNongli(year, month, day);
    }

    /**
     * The solar date {year, month, day} of a lunar date; isLeap picks the leap month of that number.
     */
    public long[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        return manager.nongliToGongli(year, month, day, isLeap);
    }

    /** The lunar dates of every day of a solar month, as solarToLunar gives them. */
    public ArrayList<long[]> getMonthLunarData(int year, int month) {
        return manager.calNongliByMonth(year, month);
    }

    /**
     * The day of the month of solar term n of the year, n counting from 0 in solarTerms order
     * (CnJieQiManager counts from 春分).
     */
    public int getSolarTermDay(int year, int n) {
        return CnJieQiManager.termDay(year, (n + 19) % 24);
    }

    /** The ganzhi name of an index, e.g. 0 gives 甲子. */
    public String getCyclical(int index) {
        return manager.cyclicalm(index);
    }

    /** The zodiac animal of a lunar year. */
    public String getAnimal(int lunarYear) {
        return manager.AnimalsYear(lunarYear);
    }
}
