/*
 * Inserts a monthly reminder starting 15 January 2030, registers a data callback on
 * ApplicationManager, and loads March 2030 through loadMonthData. The test waits until the
 * callback fires. It then checks that the grid's first cell is a blank and that getDayBean reports
 * the reminder on the 15th and nothing on the 14th.
 */
package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.NoticeDao;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class MonthCacheTest {

    /** A stored monthly reminder shows on its day in every month the calendar loads; the calendar pages are told. */
    @Test
    public void loadedMonthCarriesStoredEventsAndTellsListeners() throws Exception {
        ApplicationManager app = ApplicationManager.getInstance();
        EcalendarTableDataBean b = new EcalendarTableDataBean();
        b.lineType = 2;
        b.title = "还款";
        // Cycle 2 with a start on the 15th is expected to recur on the 15th of later months, March
        // included.
        b.cycle = 2;
        b.syear = 2030;
        b.smonth = 1;
        b.sdate = 15;
        NoticeDao.getInstance(app).insert(b);

        // A one-element array lets the lambda increment a counter, since captured locals must be
        // effectively final.
        final int[] changed = new int[1];
        app.addDataCallback(() -> changed[0]++);
        final ArrayList<ArrayList<CnDayBean>> grids = new ArrayList<>();
        app.loadMonthData(2030, 3, (list, sync) -> grids.add(list), null, false);
        // The load finishes asynchronously. Each round sleeps 50 ms, then runs every task queued
        // on the main looper, for at most 100 rounds. The assertion after the loop requires
        // exactly one callback for this load.
        for (int i = 0; i < 100 && changed[0] == 0; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, changed[0]);
        // 2030-03-01 is a Friday: the grid starts with the week's leading blanks
        CnDayBean first = grids.get(0).get(0);
        assertEquals(0, first.normalYear);
        // The 14th is checked as well, so a reminder shown on the wrong day would also fail the
        // test.
        CnDayBean day = app.getDayBean(2030, 3, 15, false);
        assertEquals(1, day.eventNum);
        assertEquals("还款", day.oneDayAllData.get(0).title);
        assertEquals(0, app.getDayBean(2030, 3, 14, false).eventNum);
    }
}
