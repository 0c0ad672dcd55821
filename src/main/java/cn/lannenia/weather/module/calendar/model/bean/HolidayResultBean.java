/*
 * Combines an update value, holidays, national holidays and festivals into one result object, with
 * Gson's SerializedName tying nationalHoliday to a different JSON key.
 */
package cn.lannenia.weather.module.calendar.model.bean;

import com.google.gson.annotations.SerializedName;

public class HolidayResultBean {
    public long update;
    public HolidayBean holidays;
    /**
     * Gson fills this field from the JSON key national_holiday rather than from the field name.
     */
    @SerializedName("national_holiday")
    public NationalHolidayBean nationalHoliday;
    public FestivalBean festivals;
}
