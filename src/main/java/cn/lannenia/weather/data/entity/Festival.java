/*
 * Describes one festival parsed from JSON, mapped through the short keys in @SerializedName.
 * Fields marked @Expose with both flags off hold values worked out after parsing. The static ints
 * tag the kind stored in fesType, and GL and NL are compared with gl. Equality and hashing use
 * only name, so two entries with the same name but different dates count as duplicates in sets and
 * maps.
 */
package cn.lannenia.weather.data.entity;

import android.support.annotation.NonNull;

import cn.lannenia.weather.module.main.model.bean.FesDataBean;
import cn.lannenia.wlweather.festival.FestivalDataIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 节日
 */
public class Festival {

    public static int FESTIVAL = 1;
    public static int ShuJiuSanFu = 3;
    public static int JieQi = 2;
    public static int Special = 4;
    public static int GL = 1;
    /**
     * Left at 0 and not final, so isNl is true exactly when gl is 0, and reassigning it changes
     * the result for every instance.
     */
    public static int NL;

    @SerializedName("m")
    public int month;
    @SerializedName("d")
    public int day;
    @SerializedName("t")
    public String type;
    @SerializedName("cal")
    public int calShow = 1; // 日历是否需要显示该节日，非1不显示
    public String desc;
    public String delta;
    public String fire;
    public int gl;
    public String img;
    @SerializedName("n")
    @NonNull
    public String name = "";
    public int id;
    public String u;
    @SerializedName("y")
    public int year;
    public int pop; // 是否弹出
    public int key;
    // 非数据 解析后使用变量
    @Expose(deserialize = false, serialize = false)
    public int fesType = FESTIVAL;
    @Expose(deserialize = false, serialize = false)
    public int diffDays;
    @Expose(deserialize = false, serialize = false)
    public String shuJiuSanFu;
    @Expose(deserialize = false, serialize = false)
    public FesDataBean festivalData;

    public boolean isNl() {
        return gl == NL;
    }

    public boolean showOnCalendar() {
        return calShow == 1;
    }

    public boolean showPop() {
        return pop == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Festival festival = (Festival) o;
        return name.equals(festival.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    /**
     * Returns SEVEN_OR_EIGHT_ID only when count is 7 or 8; every other count, including 0 or a
     * negative one, gets DEFAULT_ID.
     */
    public static int getJiuAndFuDataId(int count) {
        if (count == 7 || count == 8) {
            return FestivalDataIds.SEVEN_OR_EIGHT_ID;
        }
        return FestivalDataIds.DEFAULT_ID;
    }
}
