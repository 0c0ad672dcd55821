/*
 * Robolectric tests of PreviewTaskActivity. Each test stores a schedule row through NoticeDao and
 * opens the preview with that row's id in the "dataId" extra. The row loads outside the test
 * thread, so each check first polls, sleeping and draining the main looper, until the view shows
 * the expected text. The edit test then takes the editor intent the preview starts, rewrites the
 * row and returns RESULT_OK on that intent, so the preview has to reread the row.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The static appContext is set to the Robolectric application before each test, ahead of
        // any DAO call or activity build.
        ApplicationManager.appContext = context;
    }

    /**
     * Polls at most 50 times at 20 ms, about one second, draining the main looper each round. It
     * returns quietly on timeout, so the assertion after it reports a view that never got the
     * text.
     */
    private static void await(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 50 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Back from the editor with a new end time and place, the preview shows both. */
    @Test
    public void editedScheduleIsShownAgain() throws Exception {
        EcalendarTableTaskAndMeetingBean bean = new EcalendarTableTaskAndMeetingBean();
        bean.title = "Meeting";
        // The following year keeps the date after today whenever the test runs; start and end fall
        // on the same day, from 9:00 to 10:00.
        bean.syear = bean.eyear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        bean.smonth = bean.emonth = 3;
        bean.sdate = bean.edate = 4;
        bean.shour = 9;
        bean.ehour = 10;
        // data is a serialized copy of the fields, so it is rebuilt after they are set and again
        // after any change below; otherwise the stored row keeps stale values.
        bean.data = bean.beanDataToString();
        bean.id = (int) NoticeDao.getInstance(context).insert(bean);

        Intent start = new Intent(context, PreviewTaskActivity.class).putExtra("dataId", bean.id);
        PreviewTaskActivity a = Robolectric.buildActivity(PreviewTaskActivity.class, start).setup().get();
        TextView endTime = a.findViewById(R.id.textView_preview_task_endTimeHourMinOrWeek);
        await(endTime, "10:00");
        assertEquals("10:00", endTime.getText().toString());

        a.findViewById(R.id.btn_edit).performClick();
        // Only the intent is taken from the started editor. The row is rewritten here with end
        // hour 11 and an address, and RESULT_OK is delivered on that intent, so 11:00 can appear
        // only if the preview reloads the row after the result.
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        bean.ehour = 11;
        bean.address = "Main Street";
        bean.data = bean.beanDataToString();
        NoticeDao.getInstance(context).update(bean);
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent());
        await(endTime, "11:00");
        assertEquals("11:00", endTime.getText().toString());
        assertEquals("Main Street", ((TextView) a.findViewById(R.id.textView_preview_task_address)).getText().toString());
    }

    @Test
    public void showsTheSavedScheduleTitle() throws Exception {
        EcalendarTableTaskAndMeetingBean bean = new EcalendarTableTaskAndMeetingBean();
        bean.title = "Dentist";
        bean.syear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        bean.smonth = 3;
        bean.sdate = 4;
        bean.shour = 9;
        bean.sminute = 30;
        bean.eyear = bean.syear;
        bean.emonth = 3;
        bean.edate = 4;
        bean.ehour = 10;
        bean.eminute = 30;
        bean.isRing = 0;
        bean.data = bean.beanDataToString();
        int id = (int) NoticeDao.getInstance(context).insert(bean);

        Intent start = new Intent(context, PreviewTaskActivity.class).putExtra("dataId", id);
        PreviewTaskActivity a = Robolectric.buildActivity(PreviewTaskActivity.class, start).setup().get();
        // Same polling as await, written inline for the title view.
        for (int i = 0; i < 50 && !"Dentist".equals(((TextView) a.findViewById(R.id.textView_preview_task_title)).getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Dentist", ((TextView) a.findViewById(R.id.textView_preview_task_title)).getText().toString());
    }
}
