/*
 * Pins NineNineCalendar's labels for the winter nines and summer fu periods of 2026 and 2027,
 * together with the solar-term days from LunarCalendar that they are counted from. describeDay
 * returns a pair: a label only on a period's first day, and a day-within-period text for each day
 * inside a period; both are empty outside them.
 */
package cn.lannenia.wlweather.ninenine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NineNineCalendarTest {

    @Test
    public void solarTermsAndNineNinesFallOnTheirDays() {
        LunarCalendar lunar = new LunarCalendar();
        assertEquals(5, lunar.getSolarTermDay(2026, 6));
        assertEquals(21, lunar.getSolarTermDay(2026, 11));
        assertEquals(22, lunar.getSolarTermDay(2026, 23));
        // Term 23 falls on 22 December 2026 and opens 一九; counting nine days per nine, 三九 begins
        // on 9 January, so 10 January is its second day.
        assertArrayEquals(new String[]{"一九", "一九第1天"}, new NineNineCalendar(2026, 12).describeDay(22));
        assertArrayEquals(new String[]{"", "三九第2天"}, new NineNineCalendar(2027, 1).describeDay(10));
        assertArrayEquals(new String[]{"初伏", "初伏第1天"}, new NineNineCalendar(2026, 7).describeDay(15));
        // Day 10 of 中伏 on 3 August puts its start at 25 July, ten days after 初伏 begins on 15 July;
        // 末伏 starts 14 August, and 24 August is its eleventh day, past its end.
        assertArrayEquals(new String[]{"", "中伏第10天"}, new NineNineCalendar(2026, 8).describeDay(3));
        assertArrayEquals(new String[]{"末伏", "末伏第1天"}, new NineNineCalendar(2026, 8).describeDay(14));
        assertArrayEquals(new String[]{"", ""}, new NineNineCalendar(2026, 8).describeDay(24));
    }
}
