/*
 * Saves two records through NoticeDao that differ in title and sub_catid. It then checks that the
 * notice-tools screen lists both, and lists only one once a type is picked from the title menu.
 */
package cn.ralvitor.ecalendar.tools.find;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeToolsActivityTest {

    @Before
    public void setUp() {
        // Points the static appContext at the test application before anything uses it, since the
        // runner is configured with a plain Application.
        ApplicationManager.appContext = RuntimeEnvironment.getApplication();
    }

    private static void save(String title, int subCatId) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = title;
        // Every saved record shares lineType 2 and a fixed start year, month and day; only the
        // title and sub_catid vary.
        bean.lineType = 2;
        bean.sub_catid = subCatId;
        bean.syear = 1990;
        bean.smonth = 5;
        bean.sdate = 1;
        NoticeDao.getInstance(RuntimeEnvironment.getApplication()).insert(bean);
    }

    @Test
    public void listsTheSavedFestivalsAllOrOneKind() {
        save("Mum", 1003);
        save("Wedding", 1004);
        NoticeToolsActivity a = Robolectric.buildActivity(NoticeToolsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) a.festivalFragment.getView();
        assertEquals(2, list.getAdapter().getCount());

        a.titleView.performClick();
        // Calls the type listener directly with position 1, as a pick from the menu would. That
        // row is expected to set the title, narrow the list to one record and set subCatId to
        // 1003.
        a.typeSelectListener.onItemClick(null, null, 1, 1);
        assertEquals("生日", a.titleView.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1003, a.subCatId);
    }
}
