/*
 * Two fixed negative ids, -1 and -2, for festival data.
 */
package cn.lannenia.wlweather.festival;

/**
 * 数九、三伏节日数据id
 */
public class FestivalDataIds {
    public static final int DEFAULT_ID = -1;
    public static final int SEVEN_OR_EIGHT_ID = -2;
}
