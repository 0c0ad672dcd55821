package cn.lannenia.wlweather.lunar;

import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;

/**
 * 农历、干支、节气（天气部分），计算由 CnNongLiManager、CnJieQiManager 完成。
 * 农历数组：[农历年, 月, 日, 年干支序号, 月干支序号, 日干支序号, 是否闰月(1)]
 */
public class LunarCalendar {
    public static final String[] lunarMonthNames = CnNongLiManager.lunarMonth;
    public static final String[] lunarDayNames = CnNongLiManager.lunarDate;
    /**
     * 每月两个节气，下标 0 为一月的小寒
     */
    public static final String[] solarTerms = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};
    private final CnNongLiManager manager = new CnNongLiManager();

    public long[] solarToLunar(int year, int month, int day) {
        return manager.calGongliToNongli(year, month, day);
    }

    /**
     * 农历日期转公历，返回[年, 月, 日]
     */
    public long[] solarToLunar(int year, int month, int day, boolean isLeap) {
        return manager.nongliToGongli(year, month, day, isLeap);
    }

    /**
     * 公历某月每天的农历数组
     */
    public ArrayList<long[]> getMonthLunarData(int year, int month) {
        return new ArrayList<>(manager.calNongliByMonth(year, month));
    }

    public String getCyclical(int num) {
        return manager.cyclicalm(num);
    }

    public String getAnimal(int year) {
        return manager.AnimalsYear(year);
    }

    /**
     * 第 index 个节气（下标见 solarTerms）在当月的日期
     */
    public int getSolarTermDay(int year, int index) {
        CnJieQiManager jieQi = new CnJieQiManager(year, index / 2 + 1);
        for (int day = 1; day <= 31; day++) {
            if (solarTerms[index].equals(jieQi.getJieQi(day))) {
                return day;
            }
        }
        return -1;
    }

    public int getLeapMonth(int year) {
        return manager.leapMonth(year);
    }

    public int getYearDays(int year) {
        return manager.lYearDays(year);
    }

    public int getMonthDays(int year, int month) {
        return manager.monthDays(year, month);
    }
}
