/*
 * Checks that the future-records screen lists only the coming records of the category passed in
 * its catid extra, and shows that category's name as its title. saveRecord writes each record
 * straight through EventDbManager with a fixed line type and sub-category, dated the first of
 * January a given number of years from now. The test stores one future and one past record in a
 * new group, plus one future record outside it. The list fills after setup returns, so the test
 * idles the main looper until the adapter has rows.
 */
package cn.ralvitor.ecalendar.tools.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.EventDbManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class RecordFutureTest {

    private static void saveRecord(int catId, String title, int yearsAhead) {
        EcalendarTableDataBean record = new EcalendarTableDataBean();
        record.lineType = 8;
        record.sub_catid = 8001;
        record.catId = catId;
        record.title = title;
        // With -1 the date is the first of January last year, which is before today on any date;
        // with +1 it is always after today.
        record.syear = Calendar.getInstance().get(Calendar.YEAR) + yearsAhead;
        record.smonth = 1;
        record.sdate = 1;
        EventDbManager.getInstance(RuntimeEnvironment.getApplication()).insert(record);
    }

    /** The category's coming records are listed under its name; past ones and other categories are not. */
    @Test
    public void listsComingRecordsOfCategory() throws Exception {
        EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
        group.labelName = "Trips";
        // The id from insertGroup is cast to int and used both as the records' catId and as the
        // screen's catid extra.
        int trips = (int) EventDbManager.getInstance(RuntimeEnvironment.getApplication()).insertGroup(group);
        saveRecord(trips, "Kyoto", 1);
        saveRecord(trips, "Rome", -1);
        // Category -1 is not the group's id, so this future record must not appear in the list.
        saveRecord(-1, "Dentist", 1);

        RecordFutureActivity screen = Robolectric.buildActivity(RecordFutureActivity.class,
                new Intent().putExtra("catid", trips)).setup().get();
        // The list is found as the first child of the list area rather than by an id of its own.
        ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(R.id.ll_listArea)).getChildAt(0);
        // This polls up to 100 rounds of a 10 ms sleep plus a looper idle, about one second. It
        // stops as soon as the adapter is non-empty.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Trips", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Kyoto", ((EcalendarTableDataBean) list.getAdapter().getItem(0)).title);
    }
}
