/*
 * Robolectric test of the countdown widget MyWidget_daoshuri. It stores a notice dated ten days
 * ahead, binds it to a created widget through the AlarmHelper key "widget" plus the widget id, and
 * calls onUpdate. It then polls the shadow widget's view until the days field shows 10, and checks
 * the title.
 */
package cn.ralvitor.ecalendar.widget;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSetTest;

@RunWith(RobolectricTestRunner.class)
public class CountdownWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A countdown widget bound to a date ten days ahead shows 10 after its update. */
    @Test
    public void updateShowsTheDaysLeft() throws Exception {
        // The reminder state from AlarmSetTest is reset first, so leftovers from other tests don't
        // leak in.
        AlarmSetTest.resetReminderManager();
        ApplicationManager.appContext = context;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 10);
        EcalendarTableDataBean b = new EcalendarTableDataBean();
        b.lineType = 3;
        b.sub_catid = 1005;
        b.title = "考试";
        b.isNormal = 1;
        b.syear = day.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added for the stored month. For example, March is
        // stored as 3.
        b.smonth = day.get(Calendar.MONTH) + 1;
        b.sdate = day.get(Calendar.DATE);
        // insert returns a long; the id is narrowed to int because it is written to the widget key
        // below as a string.
        int noticeId = (int) NoticeDao.getInstance(context).insert(b);

        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(MyWidget_daoshuri.class, R.layout.widget_daoshuri);
        // Links this widget id to the notice before onUpdate runs, which is when the widget is
        // expected to look it up.
        AlarmHelper.getInstance(context).putString("widget" + widgetId, String.valueOf(noticeId));
        new MyWidget_daoshuri().onUpdate(context, AppWidgetManager.getInstance(context), new int[] {widgetId});
        TextView days = null;
        // Polls up to 50 times, 100 ms apart, so about 5 seconds. Each round idles the main looper
        // so that updates posted there are applied to the widget view first.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            View v = widgets.getViewFor(widgetId);
            days = (TextView) v.findViewById(R.id.tv_daoshuri_days);
            if ("10".contentEquals(days.getText())) break;
            Thread.sleep(100);
        }
        assertEquals("10", days.getText().toString());
        // The title is expected to be the notice title 考试 followed by 还有.
        assertEquals("考试还有", ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.tv_daoshuri_title)).getText().toString());
    }
}
