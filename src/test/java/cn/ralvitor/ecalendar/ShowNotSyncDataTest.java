/*
 * Inserts three notes, two with isSyn 0 and one with isSyn 1, then opens ShowNotSyncDataActivity
 * and waits for its dataList to fill. The adapter is expected to hold only the two unsynced rows,
 * with the one inserted last shown first.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class ShowNotSyncDataTest {

    /**
     * No time field is set, so the only difference in age between the rows is the order in which
     * they are inserted.
     */
    private static void save(String title, int isSyn) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = title;
        bean.lineType = 8;
        bean.sub_catid = 8002;
        bean.isSyn = isSyn;
        bean.syear = 2025;
        bean.smonth = 6;
        bean.sdate = 1;
        NoticeDao.getInstance(ApplicationManager.appContext).insert(bean);
    }

    /** The first page lists the records not yet synced, newest first. */
    @Test
    public void listsTheRecordsNotYetSynced() {
        save("旧记事", 0);
        save("已同步", 1);
        save("新记事", 0);
        ShowNotSyncDataActivity a = Robolectric.buildActivity(ShowNotSyncDataActivity.class).setup().get();
        // The wait has up to 50 rounds; each advances the main looper 100 ms and sleeps 20 ms of
        // real time, stopping as soon as dataList is non-empty. The checks below then read the
        // adapter, not dataList.
        for (int i = 0; i < 50 && a.dataList.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertEquals(2, a.adapter.getCount());
        assertEquals("新记事", ((EcalendarTableDataBean) a.adapter.getItem(0)).title);
        assertEquals("旧记事", ((EcalendarTableDataBean) a.adapter.getItem(1)).title);
    }
}
