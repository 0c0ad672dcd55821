package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateCalculatorTest {
    /** A lunar yearly event (8th of the 4th month) falls on its lunar day, never in the leap month. */
    @Test
    public void lunarYearlyEventSkipsTheLeapMonth() {
        // 2020 has a leap 4th month: 四月初八 is 2020-04-30, 闰四月初八 is 2020-05-30
        assertTrue(DateCalculator.occursOn(false, 1, 0, 1990, 4, 8, 2020, 4, 30));
        assertFalse(DateCalculator.occursOn(false, 1, 0, 1990, 4, 8, 2020, 5, 30));
        // from 闰四月初十 (2020-06-01) the next one is 2021's 四月初八 (2021-05-19), 352 days on
        assertArrayEquals(new int[]{352, 2021, 4, 8},
                new DateCalculator().calculate(false, 2020, 4, 10, true, 1990, 4, 8, 1, 0));
    }

    /** Weekly events (cycle 3) use the cycleWeek bits (Monday 64 ... Sunday 1); nothing falls before the start. */
    @Test
    public void weeklyEventFollowsItsWeekdayBits() {
        int monWed = 64 | 16;
        assertTrue(DateCalculator.occursOn(true, 3, monWed, 2024, 1, 1, 2024, 1, 3));   // Wednesday
        assertFalse(DateCalculator.occursOn(true, 3, monWed, 2024, 1, 1, 2024, 1, 4));  // Thursday
        assertTrue(DateCalculator.occursOn(true, 3, 1, 2024, 1, 1, 2024, 1, 7));        // Sunday
        assertFalse(DateCalculator.occursOn(true, 3, monWed, 2024, 1, 10, 2024, 1, 8)); // before start
    }
}
