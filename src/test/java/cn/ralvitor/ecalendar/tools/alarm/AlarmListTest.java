/*
 * Saves an alarm through the editor and checks that the notice tab's alarm list shows it and opens
 * the editor for it when tapped. It also holds two helpers that the alarm screen tests reuse: one
 * builds an unsaved editor for a new alarm, and one reads the first alarm row's text. The
 * singletons are reset before saving so the data layer is bound to this test's application, and
 * the list is polled until the saved alarm appears.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {
    /**
     * The Robolectric application of the current test, used both for saving and for the editor
     * intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** An alarm saved in the editor shows in the notice tab's alarm list; tapping it edits that alarm. */
    @Test
    public void savedAlarmIsListedAndOpensTheEditor() throws Exception {
        // Clears the cached manager singletons, so the save below goes through instances built for
        // this test's application and not a previous test's.
        AlarmSetTest.resetReminderManager();
        AlarmSettingActivity editor = newAlarm(context, "起床", 6, 45);
        // The repeat option is set on the editor's field directly rather than through its picker.
        editor.repeatType = 1;
        editor.findViewById(R.id.bt_alarmsetting_save).performClick();
        // Runs the work the save posted to the main looper.
        ShadowLooper.idleMainLooper();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlarmViewFragment list = new AlarmViewFragment();
        // commitNow attaches the fragment synchronously, so getView() below is already non-null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ListView lv = (ListView) list.getView().findViewById(R.id.lv_alarm);
        // Polls for up to 50 rounds of 100 ms (about five seconds), running the main looper each
        // round, until the list holds the header plus one alarm.
        for (int i = 0; i < 50 && lv.getCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, lv.getCount());
        lv.measure(0, 0);
        // Gives the list a size before its rows and item clicks are used.
        lv.layout(0, 0, 1000, 2000);
        assertTrue(firstRow(lv), firstRow(lv).startsWith("起床"));
        assertTrue(firstRow(lv), firstRow(lv).endsWith("06:45"));

        lv.performItemClick(null, 1, 1);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(AlarmSettingActivity.class.getName(), started.getComponent().getClassName());
        // The started editor must carry the id of the first alarm the fragment loaded, and hour 6
        // from 06:45.
        assertEquals(list.allAlarms.get(0).id, started.getIntExtra("alarmId", -1));
        assertEquals(6, started.getIntExtra("hour", -1));
    }

    /** The editor of a new alarm with this title at hh:mm (24-hour clock), as the add button opens it; not saved yet. */
    public static AlarmSettingActivity newAlarm(Context context, String title, int hour, int minute) {
        ApplicationManager.appContext = context;
        // In 24-hour mode the hour wheel's item index equals the hour, so item 21 means 21:xx.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        AlarmSettingActivity editor = Robolectric.buildActivity(AlarmSettingActivity.class,
                new Intent(context, AlarmSettingActivity.class).putExtra("new", true)).setup().get();
        ((EditText) editor.findViewById(R.id.edt_alarmsetting_title)).setText(title);
        ((WheelView) editor.findViewById(R.id.wv_alarmsetting_hour)).setCurrentItem(hour);
        ((WheelView) editor.findViewById(R.id.wv_alarmsetting_min)).setCurrentItem(minute);
        return editor;
    }

    /** The text of the list's first alarm (row 0 is the header). */
    public static String firstRow(ListView list) {
        // Builds a fresh row view for position 1 through the adapter rather than reading a
        // laid-out child, so it works even before the list has been laid out.
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_alarm_text)).getText().toString();
    }
}
