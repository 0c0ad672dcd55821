package cn.lannenia.wlweather.calendar3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.data.AppDatabase;
import cn.lannenia.weather.data.entity.Festival;
import cn.lannenia.weather.data.entity.Holiday;
import cn.lannenia.wlweather.ninenine.LunarCalendar;
import cn.lannenia.wlweather.ninenine.NineNineCalendar;
import cn.lannenia.wlweather.utils.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    private AppDatabase db;

    @Before
    public void copyShippedDatabase() {
        assertTrue(CalendarDbLoader.copyDatabaseIfMissing().blockingFirst());
        db = CityManager.getInstance().appDatabase;
    }

    @Test
    public void shippedDatabaseAnswersTheDaoQueries() {
        List<String> names = new ArrayList<>();
        for (Festival f : db.getFestivalDao().findFestivals(2026, 10, 2026, 8, 2026, 9)) {
            names.add(f.name);
        }
        assertTrue(names.containsAll(java.util.Arrays.asList("国庆节", "中秋节", "重阳节")));
        assertFalse(names.contains("春节"));
        assertEquals(Holiday.HOLIDAY, db.getHolidayDao().findHoliday(2026, 10, 1, "cn").status);
        assertEquals(Holiday.NOT_HOLIDAY, db.getHolidayDao().findHoliday(2026, 10, 10, "cn").status);
        assertNull(db.getHolidayDao().findHoliday(2026, 10, 1, "hk"));
        assertEquals("祭祀 出行", AlmanacUtils.getAlmanac(33, 44).yi);
    }

    @Test
    public void holidaysAreImportedFromTheAssetOnce() {
        db.getHolidayDao().deleteHolidays();
        PrefUtils.putLong("0x0049", 0);
        assertTrue(HolidayManager.importHolidaysFromAsset().blockingFirst());
        assertEquals(1, HolidayManager.getHolidayStatus(2026, 2, 14, "cn"));
        assertEquals(-1, HolidayManager.getHolidayStatus(2026, 3, 14, "cn"));
        assertEquals(1L, PrefUtils.getLong("0x0049", 0));
        assertFalse(HolidayManager.importHolidaysFromAsset().blockingFirst());
    }

    @Test
    public void solarTermsAndNineNinesFallOnTheirDays() {
        LunarCalendar lunar = new LunarCalendar();
        assertEquals(5, lunar.getSolarTermDay(2026, 6));
        assertEquals(21, lunar.getSolarTermDay(2026, 11));
        assertEquals(22, lunar.getSolarTermDay(2026, 23));
        assertArrayEquals(new String[]{"一九", "一九第1天"}, new NineNineCalendar(2026, 12).describeDay(22));
        assertArrayEquals(new String[]{"", "三九第2天"}, new NineNineCalendar(2027, 1).describeDay(10));
        assertArrayEquals(new String[]{"初伏", "初伏第1天"}, new NineNineCalendar(2026, 7).describeDay(15));
        assertArrayEquals(new String[]{"", "中伏第10天"}, new NineNineCalendar(2026, 8).describeDay(3));
        assertArrayEquals(new String[]{"末伏", "末伏第1天"}, new NineNineCalendar(2026, 8).describeDay(14));
        assertArrayEquals(new String[]{"", ""}, new NineNineCalendar(2026, 8).describeDay(24));
    }
}
