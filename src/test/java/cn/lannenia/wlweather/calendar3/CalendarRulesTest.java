/*
 * Checks the shipped calendar database through the almanac lookup and through the one-time import
 * of holidays from an asset. Before each test, the database is copied if missing and the test
 * takes AppDatabase from CityManager; PrefUtils and CityManager.appContext are set first for that.
 */
package cn.lannenia.wlweather.calendar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.data.AppDatabase;
import cn.lannenia.wlweather.utils.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    private AppDatabase db;

    @Before
    public void copyShippedDatabase() {
        PrefUtils.init(RuntimeEnvironment.getApplication());
        CityManager.appContext = RuntimeEnvironment.getApplication();
        // blockingFirst waits for the copy's first emitted value, which must be true.
        assertTrue(CalendarDbLoader.copyDatabaseIfMissing().blockingFirst());
        db = CityManager.getInstance().appDatabase;
    }

    @Test
    public void almanacIsLookedUpByTheDaysJianChuAndGanzhi() {
        // The two lookups differ only in the first argument and must return different yi lists.
        assertEquals("祭祀 安葬 筑堤 补垣 塞穴", AlmanacUtils.getAlmanac(33, 44).yi);
        assertEquals("祭祀 祈福 入学 开市 出行 嫁娶", AlmanacUtils.getAlmanac(34, 44).yi);
    }

    @Test
    public void holidaysAreImportedFromTheAssetOnce() {
        // Clearing the holidays and resetting the pref 0x0049 to 0 lets the import below run as if
        // for the first time.
        db.getHolidayDao().deleteHolidays();
        PrefUtils.putLong("0x0049", 0);
        assertTrue(HolidayManager.importHolidaysFromAsset().blockingFirst());
        // One day in the asset answers 1 and another answers -1, so both outcomes come from
        // imported data.
        assertEquals(1, HolidayManager.getHolidayStatus(2026, 2, 14, "cn"));
        assertEquals(-1, HolidayManager.getHolidayStatus(2026, 3, 14, "cn"));
        // After the import the pref holds 1.
        assertEquals(1L, PrefUtils.getLong("0x0049", 0));
        // With that pref set, a second import returns false and imports nothing again.
        assertFalse(HolidayManager.importHolidaysFromAsset().blockingFirst());
    }
}
