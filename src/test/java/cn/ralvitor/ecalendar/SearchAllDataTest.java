/*
 * Inserts four records, opens SearchAllDataActivityNew with a SearchManager.QUERY extra, waits for
 * the search bar's results to fill, and compares the matched titles as a sorted set. A reminder
 * matched by its title and a note matched by its note text are expected. A note without the
 * keyword and a festival row that has the keyword only in its note must both be left out.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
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
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class SearchAllDataTest {

    /**
     * All rows share the date 2025-06-01 and the current time, so only title, note, lineType and
     * sub_catid set them apart.
     */
    private static void save(String title, String note, int lineType, int subCatId) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = title;
        bean.note = note;
        bean.lineType = lineType;
        bean.sub_catid = subCatId;
        bean.isNormal = 1;
        bean.syear = 2025;
        bean.smonth = 6;
        bean.sdate = 1;
        bean.time = System.currentTimeMillis();
        NoticeDao.getInstance(ApplicationManager.appContext).insert(bean);
    }

    @Test
    public void keywordFindsNotesAndRemindersByTitleOrNote() {
        save("牙医复诊", "", 5, 5001);
        save("交房租", "顺便带上牙医的发票", 8, 8002);
        save("买菜", "", 8, 8002);
        // a festival row matches on its title only
        save("腊八节", "牙医", 2, 998);

        Intent intent = new Intent().putExtra(SearchManager.QUERY, "牙医");
        SearchAllDataActivityNew search = Robolectric.buildActivity(SearchAllDataActivityNew.class, intent).setup().get();
        // The results come in asynchronously. Each round advances the main looper by 400 ms, runs
        // the tasks now due, then sleeps 30 ms for background work. There are at most 30 rounds,
        // ending early once results exist; if none arrive, the set comparison fails instead of
        // hanging.
        for (int i = 0; i < 30 && search.searchBarView.results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                break;
            }
        }
        // A TreeSet makes the check ignore result order, and a title returned twice collapses to
        // one entry.
        Set<String> titles = new TreeSet<String>();
        for (EcalendarTableDataBean bean : search.searchBarView.results) {
            titles.add(bean.title);
        }
        assertEquals(new TreeSet<String>(java.util.Arrays.asList("交房租", "牙医复诊")), titles);
    }
}
