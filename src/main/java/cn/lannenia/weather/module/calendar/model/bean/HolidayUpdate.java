/*
 * Pairs an int update value with holidays; HolidayResultBean stores its update value as a long.
 */
package cn.lannenia.weather.module.calendar.model.bean;

public class HolidayUpdate {
    public int update;
    public HolidayBean holidays;
}
