package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;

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
        ApplicationManager.appContext = context;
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
        for (int i = 0; i < 50 && !"Dentist".equals(((TextView) a.findViewById(R.id.textView_preview_task_title)).getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Dentist", ((TextView) a.findViewById(R.id.textView_preview_task_title)).getText().toString());
    }
}
