/*
 * Holds one day's lunar month and day numbers and its month, day, cyclical-month and zodiac texts,
 * which start as empty strings.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;

/** 一天的农历文字: 月, 日, 干支, 生肖 */
public class LunarInfo {
    public int lunarMonth;
    public int lunarDay;
    public String monthText = "";
    public String dayText = "";
    public String cyclicalMonth = "";
    public String animal = "";

    public LunarInfo(Context context) {
    }
}
