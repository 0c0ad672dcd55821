/*
 * Wraps a single list of NationalHoliday entries in the cn field, which stays null until assigned.
 */
package cn.lannenia.weather.module.calendar.model.bean;

import cn.lannenia.weather.data.entity.NationalHoliday;

import java.util.List;

public class NationalHolidayBean {
    public List<NationalHoliday>cn;
}
