/*
 * Maps a holiday JSON object whose short keys h, hn and w fill vocation, vacationDays and
 * overtime; id and fromWhere are marked @Expose with both flags false.
 */
package cn.lannenia.weather.data.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NationalHoliday {

    @Expose(deserialize = false, serialize = false)
    public int id;
    public String date;
    public String name;

    @SerializedName("h")
    public String vocation;

    @SerializedName("hn")
    public int vacationDays;

    @SerializedName("w")
    public String overtime;

    @Expose(deserialize = false, serialize = false)
    public String fromWhere;//数据来源
}
