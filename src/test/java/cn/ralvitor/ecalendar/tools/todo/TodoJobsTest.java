package cn.ralvitor.ecalendar.tools.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;
import cn.ralvitor.ecalendar.manager.NoticeDao;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TodoJobsTest {

    @Before
    public void setUp() {
        ApplicationManager.appContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Scans the 4001 rows for a title match in column 6 and returns column 0, the row id, or -1
     * when none matches. The finally block closes the cursor on both returns.
     */
    private static int findTodo(String title) {
        Cursor c = NoticeDao.getInstance(RuntimeEnvironment.getApplication()).queryTodos(4001);
        try {
            while (c.moveToNext()) {
                if (title.equals(c.getString(6))) return c.getInt(0);
            }
            return -1;
        } finally {
            c.close();
        }
    }

    /** A todo with one sub-item is saved as a 4001 row and opens again with both. */
    @Test
    public void editorSavesTodoAndReopensIt() {
        TodoEditActivity editor = Robolectric.buildActivity(TodoEditActivity.class, new Intent()).setup().get();
        editor.titleEdit.setText("buy milk");
        editor.contentEdit.setText("2 bottles");
        editor.findViewById(cn.ralvitor.ecalendar.longshi.R.id.btn_save).performClick();
        // A successful save finishes the editor; the refused saves in later tests leave it open.
        assertTrue(editor.isFinishing());
        int id = findTodo("buy milk");
        assertTrue(id > 0);

        TodoEditActivity again = Robolectric.buildActivity(TodoEditActivity.class, new Intent().putExtra("id", id)).setup().get();
        assertEquals("buy milk", again.titleEdit.getText().toString());
        // The content text becomes the single sub item of the reopened record.
        assertEquals(1, again.todoRecord.todoBean.list.size());
        assertEquals("2 bottles", again.todoRecord.todoBean.list.get(0).text);
    }

    /** Saving with no title shows the error on the title and stores nothing. */
    @Test
    public void emptyTitleIsRejected() {
        TodoEditActivity editor = Robolectric.buildActivity(TodoEditActivity.class, new Intent()).setup().get();
        editor.contentEdit.setText("orphan item");
        editor.findViewById(cn.ralvitor.ecalendar.longshi.R.id.btn_save).performClick();
        assertNotNull(editor.titleEdit.getError());
        assertFalse(editor.isFinishing());
        // The refused save did not move the typed content into the sub-item list.
        assertEquals(0, editor.todoRecord.todoBean.list.size());
    }

    /** A title of spaces is refused like an empty one; clearing a saved todo's date and going back stores it without the ring. */
    @Test
    public void blankTitleRefusedAndClearedDateKeptOnBack() {
        TodoEditActivity editor = Robolectric.buildActivity(TodoEditActivity.class, new Intent()).setup().get();
        editor.titleEdit.setText("   ");
        editor.findViewById(R.id.btn_save).performClick();
        assertNotNull(editor.titleEdit.getError());
        assertFalse(editor.isFinishing());

        editor.titleEdit.setText("dentist");
        editor.addDateText.performClick();
        // Drains the main looper so the wheel panel opened by the date text is in place before its
        // save button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        editor.findViewById(R.id.btn_wheel_save).performClick();
        editor.findViewById(R.id.btn_save).performClick();
        int id = findTodo("dentist");
        TodoEditActivity again = Robolectric.buildActivity(TodoEditActivity.class, new Intent().putExtra("id", id)).setup().get();
        ((View) again.addDateText.getParent()).findViewById(R.id.iv_clearDate).performClick();
        for (int i = 0; i < 2 && !again.isFinishing(); i++) {
            again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(again.isFinishing());
        Cursor c = NoticeDao.getInstance(again).queryTodo(id);
        assertTrue(c.moveToFirst());
        // isRing is read by column name; 0 means the cleared date left no ring.
        assertEquals(0, c.getInt(c.getColumnIndex("isRing")));
        c.close();
    }

    /** Enter in the list's add line stores the todo once, lists it at once and empties the line. */
    @Test
    public void quickAddListsTheTodoOnce() {
        TodoActivity screen = Robolectric.buildActivity(TodoActivity.class, new Intent()).setup().get();
        MainTodoFragment list = (MainTodoFragment) screen.getSupportFragmentManager().findFragmentById(R.id.linearLayout1);
        list.addEditText.setText("call mom");
        list.addEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        list.addEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();

        Cursor c = NoticeDao.getInstance(screen).queryTodos(4001);
        int rows = 0;
        while (c.moveToNext()) {
            if ("call mom".equals(c.getString(6))) rows++;
        }
        c.close();
        assertEquals(1, rows);
        ListView shown = list.listView;
        assertEquals(1, shown.getAdapter().getCount());
        assertEquals("call mom", ((TextView) shown.getAdapter().getView(0, null, shown)).getText().toString());
        assertEquals(View.GONE, list.noDataLayout.getVisibility());
        assertEquals("", list.addEditText.getText().toString());
    }

    /** A todo given a date on the wheels rings then: saving arms the alarm for that minute. */
    @Test
    public void datedTodoArmsItsReminder() {
        TodoEditActivity editor = Robolectric.buildActivity(TodoEditActivity.class, new Intent()).setup().get();
        editor.titleEdit.setText("dentist");
        editor.addDateText.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Wheel items are offsets: the year wheel counts from 1900, month index 2 is March and day
        // index 9 is the 10th.
        ViewGroup wheels = (ViewGroup) editor.dateWheel;
        Calendar now = Calendar.getInstance();
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(now.get(Calendar.YEAR) + 1 - 1900);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(2);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(9);
        editor.findViewById(R.id.btn_wheel_save).performClick();
        editor.findViewById(R.id.btn_save).performClick();

        Calendar due = Calendar.getInstance();
        due.clear();
        // Calendar months are 0-based, so 2 with day 10 is 10 March; the hour and minute are read
        // back from selHour and selMinute.
        due.set(now.get(Calendar.YEAR) + 1, 2, 10, editor.selHour, editor.selMinute);
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(due.getTimeInMillis(), shadowOf(am).getNextScheduledAlarm().triggerAtTime);
        assertTrue(findTodo("dentist") > 0);
    }

    /** The day wheel follows the month: the 31st becomes the 28th of a common February and stays so in April. */
    @Test
    public void dateWheelKeepsTheDayInsideTheMonth() {
        TodoEditActivity editor = Robolectric.buildActivity(TodoEditActivity.class, new Intent()).setup().get();
        editor.addDateText.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 2027 is not a leap year, so its February has 28 days.
        ViewGroup wheels = (ViewGroup) editor.dateWheel;
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(2027 - 1900);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(0);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(30);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(1);
        // Going from January 31 (month index 0, day index 30) to February clamps selDay to 28;
        // selMonth is 1-based.
        assertEquals(2, editor.selMonth);
        assertEquals(28, editor.selDay);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(3);
        // April has 30 days, so the clamped 28 stays and does not return to 31.
        assertEquals(4, editor.selMonth);
        assertEquals(28, editor.selDay);
    }
}
