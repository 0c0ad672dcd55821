/*
 * Checks the lunar-calendar managers against fixed dates: solar-to-lunar conversion with cyclical
 * year, month and day names and the zodiac animal, lunar-to-solar conversion including leap
 * months, month listings, solar terms, and the periods from getShuJiuOrShufu.
 */
package cn.ralvitor.ecalendar.nongliManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CnNongLiManagerTest {

    private final CnNongLiManager manager = new CnNongLiManager();

    /**
     * Builds one comparable string from calGongliToNongli's array. Index 0 is the year, and 1 and
     * 2 are the one-based month and day, hence the minus one into the name tables. Indexes 3 to 5
     * are the cyclical year, month and day, and index 6 equal to 1 adds the leap prefix.
     */
    private String lunar(int y, int m, int d) {
        long[] l = manager.calGongliToNongli(y, m, d);
        return l[0] + (l[6] == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[(int) l[1] - 1] + CnNongLiManager.lunarDate[(int) l[2] - 1]
                + " " + manager.cyclicalm((int) l[3]) + manager.AnimalsYear((int) l[0]) + " " + manager.cyclicalm((int) l[4]) + "月"
                + manager.cyclicalm((int) l[5]) + "日";
    }

    @Test
    public void solarAndLunarDatesConvertBothWays() {
        assertEquals("2024正月初一 甲辰龙 丙寅月甲辰日", lunar(2024, 2, 10));
        assertEquals("2023腊月三十 癸卯兔 丙寅月癸卯日", lunar(2024, 2, 9));
        assertEquals("2023闰二月初一 癸卯兔 乙卯月己卯日", lunar(2023, 3, 22));
        assertEquals("1900正月初一 庚子鼠 丁丑月甲辰日", lunar(1900, 1, 31));
        // The boolean picks the leap month: lunar 2023 month 2 day 1 lands on 22 March when true
        // and on 20 February when false.
        assertArrayEquals(new long[]{2023, 3, 22}, manager.nongliToGongli(2023, 2, 1, true));
        assertArrayEquals(new long[]{2023, 2, 20}, manager.nongliToGongli(2023, 2, 1, false));
        assertArrayEquals(new long[]{2025, 1, 28}, manager.nongliToGongli(2024, 12, 29, false));
        assertEquals(31, manager.calNongliByMonth(2024, 1).size());
        assertEquals(1, manager.calNongliByMonth(2023, 4).get(0)[6]);
    }

    @Test
    public void solarTermsAndTheNinesFallOnTheirDays() {
        CnJieQiManager june2019 = new CnJieQiManager(2019, 6);
        assertEquals("芒种", june2019.getJieQi(6));
        assertEquals("夏至", june2019.getJieQi(21));
        assertEquals("", june2019.getJieQi(22));
        assertEquals("冬至", new CnJieQiManager(2013, 12).getJieQi(22));
        assertEquals("立春", new CnJieQiManager(2025, 2).getJieQi(3));
        assertArrayEquals(new String[]{"初伏", "初伏"}, new CnJieQiManager(2024, 7).getShuJiuOrShufu(15));
        assertArrayEquals(new String[]{"三九", ""}, new CnJieQiManager(2025, 1).getShuJiuOrShufu(9));
        assertArrayEquals(new String[]{"", ""}, new CnJieQiManager(2024, 5).getShuJiuOrShufu(1));
    }
}
