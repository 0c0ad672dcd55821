/*
 * Wraps a solar term and its date in a Festival entry of the solar-term type, with gl set to
 * Festival.GL.
 */
package cn.lannenia.wlweather.solarterm;

import cn.lannenia.weather.data.entity.Festival;

/**
 * 把节气做成节日条目
 */
public class SolarTermFestivalFactory {
    /**
     * Each call builds a new instance; Festival fields not set here keep their defaults.
     */
    public static Festival create(String name, int year, int month, int day) {
        Festival festival = new Festival();
        festival.name = name;
        festival.fesType = Festival.JieQi;
        festival.gl = Festival.GL;
        festival.year = year;
        festival.month = month;
        festival.day = day;
        return festival;
    }
}
