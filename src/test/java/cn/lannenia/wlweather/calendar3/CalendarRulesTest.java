package cn.lannenia.wlweather.calendar3;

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
}
