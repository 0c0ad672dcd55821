/*
 * Robolectric tests of the schedule editor TaskAndImportantMeetingActivity and of the two screens
 * that open it. editor() opens the editor on 4 March of next year at 9:30 with a typed title.
 * Tests press save, drain the main looper, then find the stored row by title through row() and
 * read its columns by index. armedAt() finds the alarm registered for that row's id in the shadow
 * AlarmManager, and at() builds the expected time, so the stored start and the armed ring are
 * compared in milliseconds.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.tools.notice.NoticeAddActivity2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleEditorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Next year keeps every start after the current date whenever the test runs.
     */
    private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Before
    public void setUp() {
        ApplicationManager.appContext = context;
    }

    private TaskAndImportantMeetingActivity editor(String title) {
        // The month extra is 1-based here: month 3 with date 4 is stored as 3 and rung at
        // at(nextYear, 3, 4), which is 4 March.
        Intent start = new Intent(context, TaskAndImportantMeetingActivity.class).putExtra("year", nextYear)
                .putExtra("month", 3).putExtra("date", 4).putExtra("hour", 9).putExtra("minute", 30);
        TaskAndImportantMeetingActivity a = Robolectric.buildActivity(TaskAndImportantMeetingActivity.class, start).setup().get();
        ((EditText) a.findViewById(R.id.editText_taskAndMetting_taskContent)).setText(title);
        return a;
    }

    /**
     * Scans rows of line type 3 and compares column 6, the title, with the argument. On a match
     * the cursor is returned positioned on that row and the caller must close it. With no match it
     * is closed here and null is returned.
     */
    private Cursor row(String title) {
        Cursor c = NoticeDao.getInstance(context).queryByLineType(3);
        while (c.moveToNext()) {
            if (title.equals(c.getString(6))) return c;
        }
        c.close();
        return null;
    }

    /**
     * Matches scheduled alarms by the saved intent's action and its "id" extra. It returns -1 when
     * nothing matches, so a missing ring fails the equality check instead of throwing.
     */
    private long armedAt(int id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm s : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(s.operation).getSavedIntent();
            if (ReminderManager.ACTION_SHOW_NOTICE.equals(i.getAction()) && i.getIntExtra("id", -1) == id) return s.triggerAtTime;
        }
        return -1;
    }

    /**
     * clear() zeroes seconds and milliseconds, and m - 1 turns the 1-based month into Calendar's
     * 0-based one, so at(y, 3, 4) is 4 March at 09:30 local time.
     */
    private long at(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, 9, 30);
        return c.getTimeInMillis();
    }

    /** A new schedule is stored with its start and its ring is armed for that start. */
    @Test
    public void newScheduleIsStoredAndArmed() {
        TaskAndImportantMeetingActivity a = editor("review");
        a.findViewById(R.id.btn_taskAndMeeting_save).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row("review");
        assertNotNull(c);
        // Columns 12 to 14 hold the start year, month and day; column 0 is the row id used to find
        // the alarm.
        assertEquals(nextYear, c.getInt(12));
        assertEquals(3, c.getInt(13));
        assertEquals(4, c.getInt(14));
        int id = c.getInt(0);
        c.close();
        assertEquals(at(nextYear, 3, 4), armedAt(id));
    }

    /**
     * A blank title is refused; a single weekday picked is stored as weekly (3) with that day's bit
     * (Wednesday 16 of Monday 64 ... Sunday 1), and the ring falls on the first Wednesday from the start.
     */
    @Test
    public void blankRefusedAndWeeklyRepeatStored() {
        // A single space counts as blank: the save leaves an error on the title field and stores
        // no row with that title.
        TaskAndImportantMeetingActivity a = editor(" ");
        a.findViewById(R.id.btn_taskAndMeeting_save).performClick();
        assertNotNull(((EditText) a.findViewById(R.id.editText_taskAndMetting_taskContent)).getError());
        assertNull(row(" "));

        a = editor("standup");
        // The ring button fills cycleView with the repeat controls; draining the looper lets them
        // exist before their children are read.
        a.findViewById(R.id.btn_notice).performClick();
        ShadowLooper.idleMainLooper();
        ((Spinner) a.cycleView.getChildAt(0)).setSelection(1);
        ((Spinner) a.cycleView.getChildAt(1)).setSelection(3);
        LinearLayout days = (LinearLayout) a.cycleView.getChildAt(2);
        // Only the third box is ticked, which is Wednesday in the bit order given in the test's
        // comment.
        for (int i = 0; i < 7; i++) ((CheckBox) days.getChildAt(i)).setChecked(i == 2);
        a.cycleView.getChildAt(3).performClick();
        a.findViewById(R.id.btn_taskAndMeeting_save).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row("standup");
        // Column 23 holds the repeat kind and column 24 the weekday bits.
        assertEquals(3, c.getInt(23));
        assertEquals(16, c.getInt(24));
        int id = c.getInt(0);
        c.close();
        // The loop below steps day by day from 4 March at 09:30 to the first Wednesday on or after
        // it, keeping the time; the weekly ring must fall there.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(at(nextYear, 3, 4));
        while (first.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) first.add(Calendar.DATE, 1);
        assertEquals(first.getTimeInMillis(), armedAt(id));
    }

    /** The new-entry menu's schedule item opens the editor for the chosen day. */
    @Test
    public void categoryMenuOpensEditor() {
        Intent start = new Intent(context, TaskCategoryActivity.class).putExtra("year", nextYear).putExtra("month", 5).putExtra("date", 6);
        TaskCategoryActivity m = Robolectric.buildActivity(TaskCategoryActivity.class, start).setup().get();
        m.findViewById(R.id.linearLayout_cat_task).performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(TaskAndImportantMeetingActivity.class.getName(), next.getComponent().getClassName());
        // The chosen date 6 passes through unchanged, along with catId 1000.
        assertEquals(1000, next.getIntExtra("catId", 0));
        assertEquals(6, next.getIntExtra("date", 0));
    }

    /** The reminder-kind grid's schedule entry opens the editor on the grid's day. */
    @Test
    public void noticeGridOpensEditor() {
        Intent start = new Intent(context, NoticeAddActivity2.class).putExtra("year", nextYear).putExtra("month", 5).putExtra("date", 6);
        NoticeAddActivity2 g = Robolectric.buildActivity(NoticeAddActivity2.class, start).setup().get();
        GridView grid = g.findViewById(R.id.lv_notice_add_list);
        // Position 1 of the grid is the schedule entry; no item view is passed.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(g).getNextStartedActivity();
        assertEquals(TaskAndImportantMeetingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(nextYear, next.getIntExtra("year", 0));
    }

    /** A saved schedule reopened by id shows its title, and a changed title is written to the same row. */
    @Test
    public void savedScheduleIsEditedInPlace() throws InterruptedException {
        editor("draft").findViewById(R.id.btn_taskAndMeeting_save).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row("draft");
        int id = c.getInt(0);
        c.close();
        // Only the "id" extra is given, so the title can come only from the stored row.
        Intent open = new Intent(context, TaskAndImportantMeetingActivity.class).putExtra("id", id);
        TaskAndImportantMeetingActivity a = Robolectric.buildActivity(TaskAndImportantMeetingActivity.class, open).setup().get();
        EditText title = a.findViewById(R.id.editText_taskAndMetting_taskContent);
        // Polls up to 100 times at 20 ms, about two seconds, while the row loads into the form.
        for (int i = 0; i < 100 && !"draft".equals(title.getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("draft", title.getText().toString());
        title.setText("final");
        a.findViewById(R.id.btn_taskAndMeeting_save).performClick();
        ShadowLooper.idleMainLooper();
        // Reading by the same id shows that the save updated that row instead of adding another.
        c = NoticeDao.getInstance(context).queryById(id);
        c.moveToFirst();
        assertEquals("final", c.getString(6));
        c.close();
    }

    /** A saved schedule moved to another day on the start picker is stored with the new start time. */
    @Test
    public void movedStartIsStored() throws InterruptedException {
        editor("moved").findViewById(R.id.btn_taskAndMeeting_save).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row("moved");
        int id = c.getInt(0);
        c.close();
        Intent open = new Intent(context, TaskAndImportantMeetingActivity.class).putExtra("id", id);
        TaskAndImportantMeetingActivity a = Robolectric.buildActivity(TaskAndImportantMeetingActivity.class, open).setup().get();
        EditText title = a.findViewById(R.id.editText_taskAndMetting_taskContent);
        for (int i = 0; i < 100 && !"moved".equals(title.getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        a.findViewById(R.id.linearLayout_task_Stime).performClick();
        ShadowLooper.idleMainLooper();
        // timePickerView is private, so it is read by reflection, and its first child is used as
        // the start DatePicker. DatePicker months are 0-based, so updateDate(nextYear, 2, 5) moves
        // the start from 4 March to 5 March.
        ViewGroup picker = ReflectionHelpers.getField(a, "timePickerView");
        ((DatePicker) picker.getChildAt(0)).updateDate(nextYear, 2, 5);
        a.findViewById(R.id.btn_taskAndMeeting_save).performClick();
        ShadowLooper.idleMainLooper();
        c = NoticeDao.getInstance(context).queryById(id);
        c.moveToFirst();
        assertEquals(5, c.getInt(14));
        // Column 27 is compared with the new start in whole minutes; dividing both sides by 60000
        // drops seconds and milliseconds.
        assertEquals(at(nextYear, 3, 5) / 60000, c.getLong(27) / 60000);
        c.close();
    }
}
