package cn.ralvitor.ecalendar.tools.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/** The alarm screen shows the alarm list under today's lunar date; its add button opens a new alarm. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    @Test
    public void showsTodayAndAddOpensANewAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationManager.appContext = context;
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class,
                new Intent(context, AlarmActivity.class)).setup().get();
        String lunarDay = ((TextView) activity.findViewById(R.id.tv_nongliDate)).getText().toString();
        assertTrue(lunarDay, Arrays.asList(CnNongLiManager.lunarDate).contains(lunarDay));

        activity.findViewById(R.id.btn_add).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AlarmSettingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("new", false));
    }
}
