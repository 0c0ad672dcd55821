/*
 * Checks the alarm screen in two steps: the screen first shows a lunar day and its add button
 * opens an empty editor; then one alarm is saved, opened from the list, moved in time and saved
 * again. The editor and the list rows come from AlarmListTest's helpers, and the editor's result
 * reaches the screen through the Robolectric shadow. The list is read only after
 * FreshState.settle, both after the first save and after the edited result comes back.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.FreshState;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/** The alarm screen shows the alarm list under today's lunar date; its add button opens a new alarm. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    @Test
    public void showsTodayAndAddOpensANewAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        // The static context is set before the activity is built, so code that reads
        // ApplicationManager.appContext during setup sees the test application.
        ApplicationManager.appContext = context;
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class,
                new Intent(context, AlarmActivity.class)).setup().get();
        String lunarDay = ((TextView) activity.findViewById(R.id.tv_nongliDate)).getText().toString();
        // The text must match one entry of CnNongLiManager.lunarDate exactly; passing it as the
        // message shows the text that was actually displayed when the check fails.
        assertTrue(lunarDay, Arrays.asList(CnNongLiManager.lunarDate).contains(lunarDay));

        activity.findViewById(R.id.btn_add).performClick();
        // Reading the next activity started for a result proves the add button uses
        // startActivityForResult; a plain startActivity would leave this empty.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AlarmSettingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("new", false));
    }

    /** 吃药 21:15, tapped in the list and moved to 21:45 in the editor, shows 21:45 once the editor returns. */
    @Test
    public void editedAlarmShowsItsNewTime() {
        Context context = RuntimeEnvironment.getApplication();
        // The helper switches the clock to 24-hour mode and fills in the title and both wheels,
        // but does not save.
        AlarmSettingActivity editor = AlarmListTest.newAlarm(context, "吃药", 21, 15);
        editor.findViewById(R.id.bt_alarmsetting_save).performClick();
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class,
                new Intent(context, AlarmActivity.class)).setup().get();
        FreshState.settle();
        ListView list = (ListView) activity.findViewById(R.id.lv_alarm);
        assertTrue(AlarmListTest.firstRow(list), AlarmListTest.firstRow(list).endsWith("21:15"));

        // Position 1 is the first alarm, because row 0 of the list is a header.
        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The editor is built from the exact intent the list started, so it opens the tapped alarm
        // and not a new one.
        editor = Robolectric.buildActivity(AlarmSettingActivity.class, edit.intent).setup().get();
        ((WheelView) editor.findViewById(R.id.wv_alarmsetting_min)).setCurrentItem(45);
        editor.findViewById(R.id.bt_alarmsetting_save).performClick();
        // The editor's result code is handed back as onActivityResult would receive it, with no
        // data intent.
        shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(), null);
        FreshState.settle();
        // A count of 2 is the header plus one alarm, so saving the edit replaced the row rather
        // than adding a second one.
        assertEquals(2, list.getCount());
        assertTrue(AlarmListTest.firstRow(list), AlarmListTest.firstRow(list).startsWith("吃药") && AlarmListTest.firstRow(list).endsWith("21:45"));
    }
}
