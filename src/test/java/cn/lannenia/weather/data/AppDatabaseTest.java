/*
 * Checks that Room opens the database shipped zipped in the assets. The DAOs must then return its
 * festival, holiday and almanac rows. The file is unpacked to the app's database path before
 * AppDatabase is first asked for, so Room finds an existing file instead of creating an empty one.
 */
package cn.lannenia.weather.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

import cn.lannenia.weather.data.entity.Festival;
import cn.lannenia.weather.data.entity.Holiday;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /** Room opens the shipped etouch_ecalendar.db and the DAOs answer from its rows. */
    @Test
    public void shippedDatabaseAnswersTheDaoQueries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File db = context.getDatabasePath("etouch_ecalendar.db");
        // Only the first zip entry is read and copied to the database path. Files.copy fails if
        // that file already exists.
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open("etouch_ecalendar.zip"))) {
            zip.getNextEntry();
            Files.copy(zip, db.toPath());
        }
        AppDatabase database = AppDatabase.getDatabase(context);

        List<String> names = new ArrayList<>();
        // The returned festivals must include the three named ones and must not include 春节.
        for (Festival f : database.getFestivalDao().findFestivals(2026, 10, 2026, 8, 2026, 9)) {
            names.add(f.name);
        }
        assertTrue(names.containsAll(Arrays.asList("国庆节", "中秋节", "重阳节")));
        assertFalse(names.contains("春节"));
        // On 2026-10-01 the "cn" region is a holiday and on 2026-10-10 it is marked not a holiday.
        // The "hk" region has no row for that day, so the lookup returns null.
        assertEquals(Holiday.HOLIDAY, database.getHolidayDao().findHoliday(2026, 10, 1, "cn").status);
        assertEquals(Holiday.NOT_HOLIDAY, database.getHolidayDao().findHoliday(2026, 10, 10, "cn").status);
        assertNull(database.getHolidayDao().findHoliday(2026, 10, 1, "hk"));
        // The two almanac lookups differ only in the first argument and must return different 宜
        // lists.
        assertEquals("祭祀 安葬 筑堤 补垣 塞穴", database.getAlmanacDao().findAlmanac(1, 44).yi);
        assertEquals("出行 上任 会友 求医 祭祀", database.getAlmanacDao().findAlmanac(2, 44).yi);
    }
}
