/*
 * Exercises LunarCalendar's conversions between solar and lunar dates and its per-year facts,
 * using dates around the 2024 lunar new year and years that have leap months.
 */
package cn.lannenia.wlweather.ninenine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LunarCalendarTest {

    private final LunarCalendar calendar = new LunarCalendar();

    /**
     * Formats solarToLunar's array: index 0 is the year, 1 the month, 2 the day, 6 equals 1 for a
     * leap month, and 3 to 5 are cyclical indexes for year, month and day, followed by the year's
     * animal.
     */
    private String lunar(int year, int month, int day) {
        long[] l = calendar.solarToLunar(year, month, day);
        return l[0] + (l[6] == 1 ? "闰" : "-") + l[1] + "-" + l[2] + " " + calendar.getCyclical((int) l[3]) + "年"
                + calendar.getCyclical((int) l[4]) + "月" + calendar.getCyclical((int) l[5]) + "日" + calendar.getAnimal((int) l[0]);
    }

    @Test
    public void solarDatesMapToLunarDatesAndBack() {
        assertEquals("2024-1-1 甲辰年丙寅月甲辰日龙", lunar(2024, 2, 10));
        // 2024-02-04 comes before the lunar new year, so its year and animal are still 2023's,
        // although its cyclical month is already 丙寅.
        assertEquals("2023-12-25 癸卯年丙寅月戊戌日兔", lunar(2024, 2, 4));
        assertEquals("2020闰4-1 庚子年辛巳月丙寅日鼠", lunar(2020, 5, 23));
        assertEquals("2033闰11-1 癸丑年甲子月丁未日牛", lunar(2033, 12, 22));
        // The leap flag picks between the two fourth months of 2020, which begin a month apart.
        assertArrayEquals(new long[]{2020, 5, 23}, calendar.lunarToSolar(2020, 4, 1, true));
        assertArrayEquals(new long[]{2020, 4, 23}, calendar.lunarToSolar(2020, 4, 1, false));
    }

    @Test
    public void yearsKnowTheirLeapMonthsLengthsAndSolarTerms() {
        assertEquals(2, calendar.getLeapMonth(2023));
        assertEquals(0, calendar.getLeapMonth(2024));
        // 2023 has a leap second month, giving 384 days against 354 for 2024, which has none.
        assertEquals(384, calendar.getYearDays(2023));
        assertEquals(354, calendar.getYearDays(2024));
        // Term 2 is 立春 and falls on day 4 in 2024, the date that maps to 丙寅月 above.
        assertEquals(4, calendar.getSolarTermDay(2024, 2));
        assertEquals(21, calendar.getSolarTermDay(2024, 23));
        assertEquals("立春", calendar.solarTerms[2]);
        // Month 1 of 2024 yields 31 entries, one per day.
        assertEquals(31, calendar.getMonthLunarData(2024, 1).size());
    }
}
