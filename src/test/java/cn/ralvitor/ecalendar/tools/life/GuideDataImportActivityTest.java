/*
 * Feeds a guide's preload entries to the import screen through a static field, optionally unticks
 * rows, presses import, and checks which entries reach the event database. Both tests follow the
 * same steps: build a PicContent, set GuideDataImportActivity.picContent before the activity
 * starts, wait for it to finish, then query events by title. The second test shows that an entry
 * with an empty start time is left out of the list, while an entry missing the optional fields
 * still imports.
 */
package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.refactoring.gson.bean.RecordGuideNetBean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuideDataImportActivityTest {
    @Before
    public void setUp() {
        ApplicationManager.appContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns how many rows queryEvents finds for the keyword, and closes the cursor in finally
     * even if getCount throws.
     */
    private static int count(String keyword) {
        Cursor c = EventDbManager.getInstance(RuntimeEnvironment.getApplication()).queryEvents(keyword, 0);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void importsOnlyTickedEntries() throws Exception {
        RecordGuideNetBean net = new RecordGuideNetBean();
        // PicContent and PreloadData are inner classes, so their instances are created through an
        // outer RecordGuideNetBean.
        RecordGuideNetBean.PicContent content = net.new PicContent();
        content.target = "BIRTH";
        for (String t : new String[]{"guideKeep", "guideSkip"}) {
            RecordGuideNetBean.PreloadData d = net.new PreloadData();
            d.title = t;
            // Every field is given as a string, as the bean holds them.
            d.start_time = "1700000000000";
            d.cycle_type = "1";
            d.cycle_week = "0";
            d.is_normal = "1";
            d.advance = "0";
            content.preload_data.add(d);
        }
        // The activity reads its entries from this static field, so it must be set before
        // buildActivity.
        GuideDataImportActivity.picContent = content;
        Activity a = Robolectric.buildActivity(GuideDataImportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideDataImportActivity.class).putExtra("guide_id", 3)).setup().get();
        ListView list = a.findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        // Clicking row 1 toggles the second entry, guideSkip. Since only guideKeep is imported
        // afterwards, rows are expected to start ticked and a click unticks them.
        list.performItemClick(null, 1, 1);
        a.findViewById(R.id.tv_import).performClick();
        // Import runs asynchronously, so this polls up to 100 times at 20 ms until the activity
        // calls finish.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, count("guideKeep"));
        assertEquals(0, count("guideSkip"));
    }

    @Test
    public void entryWithoutADateIsLeftOutAndEmptyOptionalFieldsCountAsZero() throws Exception {
        RecordGuideNetBean net = new RecordGuideNetBean();
        RecordGuideNetBean.PicContent content = net.new PicContent();
        content.target = "BIRTH";
        for (String t : new String[]{"guideNoWeek", "guideNoDate"}) {
            RecordGuideNetBean.PreloadData d = net.new PreloadData();
            d.title = t;
            // Only guideNoDate gets an empty start_time. cycle_week, is_normal and advance stay
            // unset for both entries.
            d.start_time = t.equals("guideNoDate") ? "" : "1700000000000";
            d.cycle_type = "3";
            content.preload_data.add(d);
        }
        GuideDataImportActivity.picContent = content;
        Activity a = Robolectric.buildActivity(GuideDataImportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideDataImportActivity.class).putExtra("guide_id", 3)).setup().get();
        ListView list = a.findViewById(R.id.lv);
        // The dateless entry is not listed, so one row remains and is imported without any
        // ticking.
        assertEquals(1, list.getAdapter().getCount());
        a.findViewById(R.id.tv_import).performClick();
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Cursor c = EventDbManager.getInstance(RuntimeEnvironment.getApplication()).queryEvents("guideNoWeek", 0);
        try {
            assertTrue(c.moveToFirst());
            // With target BIRTH the stored row is expected to carry sub_catid 1003, and cycle_type
            // "3" is stored as cycle 3.
            assertEquals(1003, c.getInt(c.getColumnIndex("sub_catid")));
            assertEquals(3, c.getInt(c.getColumnIndex("cycle")));
        } finally {
            c.close();
        }
        assertEquals(0, count("guideNoDate"));
    }
}
