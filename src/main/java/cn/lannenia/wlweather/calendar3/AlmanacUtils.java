/*
 * Looks up the almanac row for a year and a sexagenary index, and formats the Huangdi-era year
 * from a solar date. The almanac lookup returns a placeholder object when there is no database or
 * no matching row.
 */
package cn.lannenia.wlweather.calendar3;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.data.AppDatabase;
import cn.lannenia.weather.data.entity.Almanac;
import cn.lannenia.wlweather.ninenine.LunarCalendar;
import cn.lannenia.wlweather.utils.StringUtils;

/**
 * 黄历
 */
public class AlmanacUtils {

    /**
     * 获取黄历信息，Almanac对象
     */
    public static Almanac getAlmanac(int year, int sixty) {
        // The inner % 12 can be negative, so adding 12 and taking % 12 again keeps the result in
        // 0..11. For example, year 2024 and sixty 3 give 2022 % 12 = 6, then 3 - 6 = -3, then -3 %
        // 12 = -3, then -3 + 12 = 9, so the result is 9.
        int agenary = ((sixty - (year - 2) % 12) % 12 + 12) % 12;
        int agenaryWithBranch = sixty % 60;
        Almanac almanac = null;

        AppDatabase database = CityManager.getInstance().appDatabase;
        if (database != null) {
            //查数据库
            almanac = database.getAlmanacDao().findAlmanac(agenary, agenaryWithBranch);
        }

        // Callers always get a non-null Almanac, with yi and ji set to placeholder text when the
        // lookup found nothing.
        if (almanac == null) {
            almanac = new Almanac();
            almanac.yi = "暂无数据";
            almanac.ji = "暂无数据";
        }

        return almanac;
    }

    //黄帝纪元文本
    public static String getHuangdiYearText(int year, int month, int day) {
        return "黄帝纪元" + StringUtils.toChineseNumber("" + getHuangdiYearNumber(year, month, day)) + "年";
    }

    //黄帝纪年
    public static int getHuangdiYearNumber(int year, int month, int day) {
        LunarCalendar nineNine = new LunarCalendar();
        // Element 0 of solarToLunar's result is cast to int and used as the lunar year, so a lunar
        // year of 2024 yields 4721.
        return (int) nineNine.solarToLunar(year, month, day)[0] + 2697;
    }
}
