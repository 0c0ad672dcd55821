/*
 * Holds one calendar day: its solar date, its lunar date as numbers and text, festival and
 * solar-term text, a holiday or work flag, and weather fields. MonthView reads the solar date,
 * festivalTitle, festivalColor and openFestivalFlag.
 */
package cn.lannenia.weather.module.calendar.model.bean;

import cn.lannenia.weather.data.entity.Festival;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CnDayBean {
    /**
     * 放假标志 放假
     */
    public static final int FES_FANG_JIA = 0;
    /**
     * 放假标志 上班
     */
    public static final int FES_JIA_BAN = 1;
    /**
     * 节日颜色为红色
     */
    public static final int FES_COLOR_IMPORTANT = 1;
    /**
     * 节气颜色为红色
     */
    public static final int FES_COLOR_JQ = 2;
    /**
     * 农历节日颜色
     */
    public static final int FES_COLOR_NL = 3;
    /**
     * 公历年份
     */
    public int normalYear = 0;
    /**
     * 公历月份
     */
    public int normalMonth = 0;
    /**
     * 公历日期
     */
    public int normalDate = 0;

    public int chinaYear_cyl_int;

    public int chinaMonth_cyl_int;

    public int chinaDate_cyl_int;

    /**
     * 星期
     */
    public String week = "";
    /**
     * 星期所在位置
     */
    public int weekPosition = 0;

    /**
     * 农历年份
     */
    public int chinaYear = 0;
    /**
     * 农历月份
     */
    public int chinaMonth = 0;
    /**
     * 农历日期
     */
    public int chinaDate = 0;
    /**
     * 是否闰月
     */
    public boolean isLeapMonth = false;
    /**
     * 农历年份汉字表示
     */
    public String chinaYear_str = "";
    /**
     * 农历月份汉字表示
     */
    public String chinaMonth_str = "";
    /**
     * 农历日期汉字表示
     */
    public String chinaDate_str = "";
    /**
     * 农历年份干支表示
     */
    public String chinaYear_cyl = "";
    /**
     * 农历月份干支表示
     */
    public String chinaMonth_cyl = "";
    /**
     * 农历日期干支表示
     */
    public String chinaDate_cyl = "";
    /**
     * 农历年份生肖表示
     */
    public String animal = "";
    /**
     * 节气
     */
    public String jieQi = "";
    /**
     * 节日
     */
    public String festivalTitle;

    /**
     * Compared against the FES_COLOR_* constants when choosing the text colour.
     */
    public int festivalColor;
    /**
     * 数九或三伏
     */
    public String jiuOrFu = "";

    public String jiuOrFu_days = "";
    /**
     * 日期对应的所有节日
     */
    public List<Festival> festivalList;

    /**
     * 放假标志 -1 无 0 放假 1 上班
     */
    public int openFestivalFlag = -1;

    /**
     * 天气类型编码
     */
    public int weatherIconId = -1;
    /**
     * 天气图标位置
     */
    public int weatherIconPos = -1;
    /**
     * 气温变化
     */
    public int climateChange = -1;

    /**
     * The list starts empty rather than null, so getFestivalShort can call isEmpty on it safely.
     */
    public CnDayBean() {
        festivalList = new ArrayList<>();
    }

    /**
     * Sorts festivalList in place by calShow, highest first, and returns the first entry, or null
     * when the list is empty; each call reorders the stored list itself.
     */
    public Festival getFestivalShort() {
        if (!festivalList.isEmpty()) {
            Collections.sort(festivalList, (o1, o2) -> o2.calShow - o1.calShow);
            return festivalList.get(0);
        } else {
            return null;
        }
    }

    /**
     * True only for FES_FANG_JIA or FES_JIA_BAN, so the default -1 means no flag is drawn.
     */
    public boolean isOpenFesFlag(){
        return openFestivalFlag == FES_FANG_JIA || openFestivalFlag == FES_JIA_BAN;
    }
}
