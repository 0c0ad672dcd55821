/*
 * Declares inserts and full-table deletes for holiday and nationalHoliday rows, plus a single-date
 * holiday lookup filtered by fromWhere.
 */
package cn.lannenia.wlweather.dao;

import cn.lannenia.weather.data.entity.Holiday;
import cn.lannenia.weather.data.entity.NationalHoliday;

/**
 * 用于操作本地节假日库
 */
public interface HolidayDao {
    void insertNationalHolidays(NationalHoliday... holidays);

    void deleteHolidays();

    void deleteNationalHolidays();

    Holiday findHoliday(int year, int month, int day, String fromWhere);

    void insertHolidays(Holiday... holidays);
}
