/*
 * Record holding a status and an integer date read from JSON. The remaining fields, including the
 * split year, month and day, the source and the extra data, are marked with @Expose and both flags
 * false, so Gson leaves them out when it is set to honour that annotation.
 */
package cn.lannenia.weather.data.entity;

import com.google.gson.annotations.Expose;

public class Holiday {

    public static final int HOLIDAY = 0;
    public static final int NOT_HOLIDAY = 1;

    public int status;
    public int date;

    @Expose(deserialize = false, serialize = false)
    public int id;
    @Expose(deserialize = false, serialize = false)
    public int year;
    @Expose(deserialize = false, serialize = false)
    public int month;
    @Expose(deserialize = false, serialize = false)
    public int day;
    @Expose(deserialize = false, serialize = false)
    public String fromWhere;//数据来源
    @Expose(deserialize = false, serialize = false)
    public String extraData;
}
