/*
 * Week masks hold seven bits from Monday (64) to Sunday (1): 64 | 4 is Monday and Friday, 127
 * every day, "1111100" gives 124 and 5 gives "0000101".
 */
package cn.ralvitor.ecalendar.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalendarUtilsTest {

    @Test
    public void weekMasksAndDateTextsFollowTheStoredLayout() {
        assertEquals("周一五", CalendarUtils.getCycleWeekText(64 | 4));
        assertEquals("每天", CalendarUtils.getCycleWeekText(127));
        assertArrayEquals(new boolean[]{true, true, true, true, true, false, false}, CalendarUtils.weekStringToFlags("1111100"));
        assertEquals(124, CalendarUtils.weekBitsToInt("1111100"));
        assertEquals("0000101", CalendarUtils.cycleWeekToBits(5));
        // Index 0 begins on March 21, and January 19 falls in index 9.
        assertEquals(0, CalendarUtils.getAstroIndex(3, 21));
        assertEquals(9, CalendarUtils.getAstroIndex(1, 19));
        assertEquals("2024年二月初一", CalendarUtils.formatLunarDate(2024, 2, 1, 0));
        assertEquals("08:05", CalendarUtils.formatTime(8, 5));
        assertEquals("5岁生日", CalendarUtils.getYearDiffText(5, 1003));
    }
}
