package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSetTest;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The detail of a countdown shows its title and the whole days left until it. */
    @Test
    public void detailShowsTitleAndDaysLeft() throws Exception {
        AlarmSetTest.resetReminderManager();
        ApplicationManager.appContext = context;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 12);
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        EcalendarTableDataBean b = new EcalendarTableDataBean();
        b.lineType = 3;
        b.sub_catid = 1005;
        b.title = "毕业";
        b.isNormal = 1;
        b.syear = day.get(Calendar.YEAR);
        b.smonth = day.get(Calendar.MONTH) + 1;
        b.sdate = day.get(Calendar.DATE);
        b.shour = 23;
        b.sminute = 59;
        int id = (int) NoticeDao.getInstance(context).insert(b);

        NoticeDetailActivity a = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent(context, NoticeDetailActivity.class).putExtra("dataId", id)).setup().get();
        assertEquals("毕业", ((TextView) a.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("12", ((TextView) a.findViewById(R.id.tv_leftContent)).getText().toString());
    }
}
