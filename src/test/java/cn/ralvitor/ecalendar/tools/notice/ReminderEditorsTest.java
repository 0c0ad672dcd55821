/*
 * Robolectric tests for the reminder editors. Each test fills an editor screen, clicks its save
 * button and idles the main looper. It then finds the stored row with row(), by lineType and
 * title, reads the whole bean with stored(), and checks the alarm that ReminderManager armed
 * through armed(). at() builds the expected trigger times in local time, and dates fall in
 * nextYear so they lie ahead. After each test, waitForReceiver waits for threads running classes
 * under cn.ralvitor.ecalendar.service to finish, so their work does not spill into the next test.
 */
package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.bean.EcalendarTableBirthday;
import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableWaterDrugBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.notebook.SettingNoticeAdvanceActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderEditorsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Year after the current one; start dates in it lie in the future, so their first ring can be
     * armed.
     */
    private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Before
    public void setUp() {
        // Set before every test, because the editors and NoticeDao run with this application as
        // their context.
        ApplicationManager.appContext = context;
    }

    /** The editors' "notice added" broadcast starts the reminder receiver's threads: let them end here, not in the next test. */
    @After
    public void waitForReceiver() throws InterruptedException {
        // Idling first delivers queued broadcasts, so the receiver's threads start before they are
        // looked for. Then the loop sleeps in 20 ms steps while such a thread exists, giving up
        // after 10 seconds.
        ShadowLooper.idleMainLooper();
        for (long end = System.currentTimeMillis() + 10000; receiverBusy() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    /**
     * Walks the stack of every live thread and reports true as soon as any frame belongs to a
     * class whose name starts with the service package prefix. It returns false when no thread has
     * such a frame.
     */
    private static boolean receiverBusy() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().startsWith("cn.ralvitor.ecalendar.service.")) return true;
            }
        }
        return false;
    }

    /** The stored row (28 columns) with this title and lineType, or null. */
    static Cursor row(Context context, int lineType, String title) {
        Cursor c = NoticeDao.getInstance(context).queryByLineType(lineType);
        while (c.moveToNext()) {
            if (title.equals(c.getString(6))) return c;
        }
        c.close();
        return null;
    }

    /** The ShowNotice alarm armed for the row id, or null. */
    static ShadowAlarmManager.ScheduledAlarm armed(Context context, int id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm s : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(s.operation).getSavedIntent();
            if (ReminderManager.ACTION_SHOW_NOTICE.equals(i.getAction()) && i.getIntExtra("id", -1) == id) return s;
        }
        return null;
    }

    /**
     * Local time in milliseconds, with m one-based. clear() zeroes the seconds and milliseconds,
     * so the value can be compared exactly with a trigger time. For example, at(y, 3, 4, 9, 30) is
     * 4 March of year y at 09:30:00.000.
     */
    static long at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c.getTimeInMillis();
    }

    /**
     * A new CustomNoticeActivity for the given kind, started on 4 March of nextYear at 09:30.
     */
    private CustomNoticeActivity custom(int catId) {
        Intent start = new Intent(context, CustomNoticeActivity.class).putExtra("new", true).putExtra("catId", catId)
                .putExtra("year", nextYear).putExtra("month", 3).putExtra("date", 4).putExtra("hour", 9).putExtra("minute", 30);
        return Robolectric.buildActivity(CustomNoticeActivity.class, start).setup().get();
    }

    /** An anniversary saved from the editor is a yearly row, and its first ring is armed for that day. */
    @Test
    public void anniversaryIsStoredAndArmed() {
        CustomNoticeActivity a = custom(1004);
        ((EditText) a.findViewById(R.id.et_content)).setText("wedding");
        a.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 2, "wedding");
        assertNotNull(c);
        // Column 8 must hold 1004 and column 23 must hold 1.
        assertEquals(1004, c.getInt(8));
        assertEquals(1, c.getInt(23));
        int id = c.getInt(0);
        c.close();
        // No advance is chosen, so the alarm is due exactly at the start time.
        assertEquals(at(nextYear, 3, 4, 9, 30), armed(context, id).triggerAtTime);
    }

    /** A day past the end of the picked month is brought back into it: 30 February of a common year is stored as the 28th. */
    @Test
    public void anniversaryDayStaysInsideItsMonth() {
        CustomNoticeActivity a = custom(1004);
        ((EditText) a.findViewById(R.id.et_content)).setText("short month");
        // Child 0 of the date picker is the year wheel, child 1 the month wheel and child 2 the
        // day wheel, each counted from 0.
        ViewGroup wheels = (ViewGroup) a.datePickerFragment.getView();
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(2027 - 1901);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(1);
        WheelView day = (WheelView) wheels.getChildAt(2);
        day.setCurrentItem(29);
        long t = android.os.SystemClock.uptimeMillis();
        // An ACTION_UP is sent to the day wheel after its item is set, as the end of a real drag
        // would send.
        day.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        a.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 2, "short month");
        int id = c.getInt(0);
        c.close();
        EcalendarTableDataBean saved = stored(id);
        assertEquals(2, saved.smonth);
        assertEquals(28, saved.sdate);
    }

    /** A birthday with no name, or a name of 100 characters, is refused with what is wrong, and nothing is stored. */
    @Test
    public void birthdayWithoutNameIsRefused() {
        CustomNoticeActivity a = custom(1003);
        EditText name = a.findViewById(R.id.et_birthday_name);
        a.findViewById(R.id.btn_ok).performClick();
        // The empty name must get an error set on the field; the text of that first error is not
        // checked.
        assertNotNull(name.getError());
        // Replacing the nulls of a 100-char array gives exactly 100 copies of '长'. That length is
        // refused, so accepted names are shorter than 100.
        name.setText(new String(new char[100]).replace('\0', '长'));
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("标题太长，请少于100个字", name.getError().toString());
        // After both refusals, no lineType 2 row may exist.
        Cursor c = NoticeDao.getInstance(context).queryByLineType(2);
        assertEquals(0, c.getCount());
        c.close();
    }

    /** A birthday stored without its year, edited to ring not at all, is saved still without a year. */
    @Test
    public void yearlessBirthdaySavedWithoutRingKeepsNoYear() {
        EcalendarTableBirthday stored = new EcalendarTableBirthday();
        stored.name = stored.title = "Ann";
        stored.getInitTime(0, 5, 20, 0, 1, 2);
        stored.catId = stored.sub_catid = 1003;
        // The data string is built from the bean itself before it is inserted with insertNotice.
        stored.data = stored.beanToBirthdayString();
        int id = (int) NoticeDao.getInstance(context).insertNotice(stored);
        CustomNoticeActivity a = Robolectric.buildActivity(CustomNoticeActivity.class,
                new Intent(context, CustomNoticeActivity.class).putExtra("catId", 1003).putExtra("id", id)).setup().get();
        // Choice 0 is passed straight to the editor's advance listener; the test's own comment
        // reads it as no ring.
        a.advanceListener.onAdvanceChanged(0);
        a.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 2, "Ann");
        // Columns 9 and 12 must both still be 0 after the save.
        assertEquals(0, c.getInt(9));
        assertEquals(0, c.getInt(12));
        c.close();
    }

    /**
     * Advance and weekly rules: one hour ahead rings an hour early; Wednesday and Sunday ticked is
     * mask 16 + 1 (Monday 64 ... Sunday 1), and the ring falls on the first of those days.
     */
    @Test
    public void countdownAdvanceAndWeekdays() {
        CustomNoticeActivity a = custom(1005);
        ((EditText) a.findViewById(R.id.et_content)).setText("exam");
        // Choice 5 stores 3600 seconds in column 22.
        a.advanceListener.onAdvanceChanged(5);
        a.findViewById(R.id.layout_recycletime).performClick();
        // Dialog item 3 picks the weekly repeat, stored as 3 in column 23. In the week list,
        // position 0 is Monday (64). Position 2 is Wednesday (16) and position 6 is Sunday (1), so
        // the stored mask is 16 + 1 = 17.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ListView days = a.weekDialog.findViewById(R.id.lv_week);
        days.performItemClick(null, 2, 2);
        days.performItemClick(null, 6, 6);
        a.weekDialog.findViewById(R.id.btn_ok).performClick();
        a.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 2, "exam");
        assertEquals(3600, c.getLong(22));
        assertEquals(3, c.getInt(23));
        assertEquals(17, c.getInt(24));
        int id = c.getInt(0);
        c.close();
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(at(nextYear, 3, 4, 9, 30));
        // The loop walks forward from the start day to the first Wednesday or Sunday. The ring is
        // expected at 09:30 that day, less 3,600,000 ms.
        while (ring.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY && ring.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            ring.add(Calendar.DATE, 1);
        }
        assertEquals(ring.getTimeInMillis() - 3600000L, armed(context, id).triggerAtTime);
        // No ShowNotice alarm may be armed for the next id.
        assertNull(armed(context, id + 1));
    }

    /**
     * A water reminder rings several times a day (cycle 6): its six times are stored as the
     * reminder receiver reads them, the first ring is armed on its start day, and an edit keeps
     * the repeat.
     */
    @Test
    public void waterReminderSeveralTimesADay() {
        Intent start = new Intent(context, WaterDrugActivity.class).putExtra("new", true).putExtra("catId", 5017)
                .putExtra("title", "water").putExtra("year", nextYear).putExtra("month", 3).putExtra("date", 4);
        WaterDrugActivity a = Robolectric.buildActivity(WaterDrugActivity.class, start).setup().get();
        a.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 2, "water");
        // Column 23 must be 6. Column 25 holds the times as minutes after midnight: 510, 630, 770,
        // 870, 1050 and 1230 are 08:30, 10:30, 12:50, 14:30, 17:30 and 20:30.
        assertEquals(6, c.getInt(23));
        EcalendarTableWaterDrugBean times = new EcalendarTableWaterDrugBean();
        times.timeDataToBean(c.getString(25));
        assertEquals(Arrays.asList(510, 630, 770, 870, 1050, 1230), times.timeList);
        int id = c.getInt(0);
        c.close();
        // The first ring is the first time in the list, 510 minutes, so 08:30 on the start day.
        assertEquals(at(nextYear, 3, 4, 8, 30), armed(context, id).triggerAtTime);
        // From 21:00, which is after the last time of 20:30, the next ring wraps to 08:30 on the
        // following day.
        assertEquals(at(nextYear, 3, 5, 8, 30), ReminderManager.nextTriggerTime(stored(id), at(nextYear, 3, 4, 21, 0)));

        // This reopens the row by dataId and saves only a changed message. The stored cycle must
        // still be 6.
        WaterDrugActivity edit = Robolectric.buildActivity(WaterDrugActivity.class,
                new Intent(context, WaterDrugActivity.class).putExtra("catId", 5017).putExtra("dataId", id)).setup().get();
        ((EditText) edit.findViewById(R.id.et_message)).setText("water!");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals(6, stored(id).cycle);
    }

    /** A one-time custom reminder (5008) from the by-time editor is stored and armed ten minutes ahead. */
    @Test
    public void byTimeReminderIsStoredAndArmed() {
        Intent start = new Intent(context, ByTimeNoticeActivity.class).putExtra("new", true).putExtra("catId", 5008)
                .putExtra("year", nextYear).putExtra("month", 6).putExtra("date", 1).putExtra("hour", 7).putExtra("minute", 0);
        ByTimeNoticeActivity a = Robolectric.buildActivity(ByTimeNoticeActivity.class, start).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("dentist");
        a.findViewById(R.id.layout_advance).performClick();
        // Advance choice 3 stores 600 seconds, so the ring at 07:00 becomes 06:50.
        new AlarmCallback(a).onAdvanceChanged(3);
        a.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 5, "dentist");
        assertEquals(5008, c.getInt(8));
        assertEquals(600, c.getLong(22));
        int id = c.getInt(0);
        c.close();
        assertEquals(at(nextYear, 6, 1, 6, 50), armed(context, id).triggerAtTime);
    }

    /**
     * A by-time reminder with a place, reopened and saved unchanged, is not written again; changed
     * in its title, it is.
     */
    @Test
    public void byTimeEditIsStoredOnlyWhenChanged() {
        Intent start = new Intent(context, ByTimeNoticeActivity.class).putExtra("new", true).putExtra("catId", 5008)
                .putExtra("year", nextYear).putExtra("month", 6).putExtra("date", 1).putExtra("hour", 7).putExtra("minute", 0);
        ByTimeNoticeActivity a = Robolectric.buildActivity(ByTimeNoticeActivity.class, start).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("dentist");
        // The place is filled in before the first save.
        a.addressEdit.setText("Main St");
        a.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 5, "dentist");
        int id = c.getInt(0);
        c.close();
        Intent edit = new Intent(context, ByTimeNoticeActivity.class).putExtra("catId", 5008).putExtra("dataId", id);
        // After a save with no changes, column flag must stay 5. After the title is changed and
        // saved, it must be 6.
        Robolectric.buildActivity(ByTimeNoticeActivity.class, edit).setup().get().findViewById(R.id.btn_save).performClick();
        assertEquals(5, stored(id).flag);
        ByTimeNoticeActivity b = Robolectric.buildActivity(ByTimeNoticeActivity.class, edit).setup().get();
        ((EditText) b.findViewById(R.id.et_content)).setText("doctor");
        b.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("doctor", stored(id).title);
        assertEquals(6, stored(id).flag);
    }

    /** Monthly reminders show their next date less a one-day advance. */
    @Test
    public void monthlyNextDateIsLessTheAdvance() {
        Intent start = new Intent(context, ByTimeNoticeActivity.class).putExtra("new", true).putExtra("catId", 5011)
                .putExtra("date", 20).putExtra("hour", 9).putExtra("minute", 0);
        ByTimeNoticeActivity a = Robolectric.buildActivity(ByTimeNoticeActivity.class, start).setup().get();
        // For this editor, advance choice 6 is one day, so a reminder on the 20th at 09:00 shows
        // the 19th as its next date.
        new AlarmCallback(a).onAdvanceChanged(6);
        Calendar now = Calendar.getInstance();
        Calendar next = Calendar.getInstance();
        next.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 19, 9, 0);
        // If the 19th at 09:00 of this month has already passed, the expected date moves to the
        // next month.
        if (!next.after(now)) next.add(Calendar.MONTH, 1);
        assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月19日",
                ((android.widget.TextView) a.findViewById(R.id.tv_nextdate)).getText().toString());

        MonthCycleActivity m = Robolectric.buildActivity(MonthCycleActivity.class, new Intent(context, MonthCycleActivity.class)
                .putExtra("new", true).putExtra("catId", 5002).putExtra("year", nextYear).putExtra("month", 3).putExtra("date", 4)).setup().get();
        // MonthCycleActivity with the same choice 6 shows 3 March for a start on 4 March.
        new AdvanceSelectListener(m).onAdvanceChanged(6);
        assertEquals(nextYear + "年3月3日", ((android.widget.TextView) m.findViewById(R.id.tv_interval_nexttime)).getText().toString());
    }

    /** A custom reminder on Monday and Friday (the week dialog's ticks, mask 64 + 4) rings on the first of them. */
    @Test
    public void diyReminderOnSeveralWeekdays() {
        Intent start = new Intent(context, DiyNoticeActivity.class).putExtra("new", true).putExtra("catId", 5000)
                .putExtra("year", nextYear).putExtra("month", 3).putExtra("date", 4).putExtra("hour", 8).putExtra("minute", 0);
        DiyNoticeActivity a = Robolectric.buildActivity(DiyNoticeActivity.class, start).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("gym");
        a.findViewById(R.id.layout_recycletime).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ListView days = a.reminderDialog.findViewById(R.id.lv_week);
        // Positions 0 and 4 are Monday (64) and Friday (4), so the stored mask is 68, with the
        // weekly repeat stored as 3.
        days.performItemClick(null, 0, 0);
        days.performItemClick(null, 4, 4);
        a.reminderDialog.findViewById(R.id.btn_ok).performClick();
        a.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 5, "gym");
        assertEquals(3, c.getInt(23));
        assertEquals(68, c.getInt(24));
        int id = c.getInt(0);
        c.close();
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(at(nextYear, 3, 4, 8, 0));
        // The expected ring is 08:00 on the first Monday or Friday from the start day, with no
        // advance taken off.
        while (ring.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY && ring.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
            ring.add(Calendar.DATE, 1);
        }
        assertEquals(ring.getTimeInMillis(), armed(context, id).triggerAtTime);
    }

    /** The meeting (5009) and timed-greeting (5013) editors store their reminder and arm it. */
    @Test
    public void meetingAndGreetingAreStoredAndArmed() {
        Intent meeting = new Intent(context, FriendNoticeSettingActivity.class).putExtra("new", true).putExtra("catId", 5009)
                .putExtra("year", nextYear).putExtra("month", 3).putExtra("date", 4).putExtra("hour", 10).putExtra("minute", 0);
        FriendNoticeSettingActivity f = Robolectric.buildActivity(FriendNoticeSettingActivity.class, meeting).setup().get();
        ((EditText) f.findViewById(R.id.et_content)).setText("standup");
        // The meeting is saved without idling. The single idle after the greeting save serves
        // both.
        f.findViewById(R.id.btn_ok).performClick();
        Intent greeting = new Intent(context, TimingGreetingActivity.class).putExtra("new", true).putExtra("catId", 5013)
                .putExtra("year", nextYear).putExtra("month", 3).putExtra("date", 4).putExtra("hour", 10).putExtra("minute", 0);
        TimingGreetingActivity t = Robolectric.buildActivity(TimingGreetingActivity.class, greeting).setup().get();
        ((EditText) t.findViewById(R.id.et_content)).setText("happy new year");
        t.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        for (String title : new String[]{"standup", "happy new year"}) {
            Cursor c = row(context, 5, title);
            int id = c.getInt(0);
            c.close();
            // Neither editor is given an advance here, so each alarm is due at 10:00 on the start
            // day.
            assertEquals(at(nextYear, 3, 4, 10, 0), armed(context, id).triggerAtTime);
        }
    }

    /** A meeting set to repeat yearly, its advance then changed, keeps its repeat, day and time. */
    @Test
    public void meetingKeepsItsRepeatDayAndTime() {
        Intent meeting = new Intent(context, FriendNoticeSettingActivity.class).putExtra("new", true).putExtra("catId", 5009)
                .putExtra("year", nextYear).putExtra("month", 3).putExtra("date", 4).putExtra("hour", 10).putExtra("minute", 0);
        FriendNoticeSettingActivity f = Robolectric.buildActivity(FriendNoticeSettingActivity.class, meeting).setup().get();
        f.findViewById(R.id.layout_recycletime).performClick();
        // Dialog item 1 picks the yearly repeat, which must be stored as cycle 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        // Advance choice 6 must store 86400 seconds, one day, without changing the repeat or the
        // start.
        f.advanceListener.onAdvanceChanged(6);
        ShadowLooper.idleMainLooper();
        ((EditText) f.findViewById(R.id.et_content)).setText("review");
        f.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 5, "review");
        EcalendarTableDataBean b = stored(c.getInt(0));
        c.close();
        assertEquals(1, b.cycle);
        assertEquals(86400, b.advance);
        // The five stored date and time fields are compared together by turning both sides into
        // milliseconds with at().
        assertEquals(at(nextYear, 3, 4, 10, 0), at(b.syear, b.smonth, b.sdate, b.shour, b.sminute));
    }

    /**
     * A weekly timed greeting (Monday, mask 64) keeps its weekday when the week wheel is touched,
     * Sunday on the wheel is mask 1, and the edit stores the chosen day and time.
     */
    @Test
    public void weeklyGreetingWeekdayFromWheel() {
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DATE);
        // The row is built directly for today at 07:45, weekly (cycle 3) on Monday (mask 64), with
        // time in milliseconds and data from beanToString.
        EcalendarTableCustomNoticeBean b = new EcalendarTableCustomNoticeBean();
        b.lineType = 5;
        b.catId = b.sub_catid = 5013;
        b.title = "weekly";
        b.isNormal = 1;
        b.isRing = 1;
        b.syear = y;
        b.smonth = m;
        b.sdate = d;
        b.shour = 7;
        b.sminute = 45;
        b.cycle = 3;
        b.cycleWeek = 64;
        b.time = at(y, m, d, 7, 45);
        b.data = b.beanToString();
        int id = (int) NoticeDao.getInstance(context).insert(b);
        // Each pair holds the week-wheel item to set (-1 leaves it alone) and the mask expected
        // after the save. Leaving item 1 keeps Monday, 64; setting item 0 gives Sunday, 1.
        for (int[] k : new int[][]{{-1, 64}, {0, 1}}) {
            TimingGreetingActivity t = Robolectric.buildActivity(TimingGreetingActivity.class,
                    new Intent(context, TimingGreetingActivity.class).putExtra("catId", 5013).putExtra("dataId", id)).setup().get();
            ShadowLooper.idleMainLooper();
            WheelView week = t.findViewById(R.id.wheelView1);
            // Item 1 is Monday. The second pass reopens the row after the first saved 64, so the
            // wheel shows item 1 again.
            assertEquals(1, week.getCurrentItem());
            if (k[0] >= 0) week.setCurrentItem(k[0]);
            // A down and an up at the same point form a touch with no movement.
            week.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            week.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            ((EditText) t.findViewById(R.id.et_content)).setText("weekly " + k[1]);
            t.findViewById(R.id.btn_save).performClick();
            ShadowLooper.idleMainLooper();
            EcalendarTableDataBean saved = stored(id);
            assertEquals(k[1], saved.cycleWeek);
            // Dividing by 60000 compares whole minutes, so seconds and milliseconds in the stored
            // time are ignored.
            assertEquals(at(y, m, d, 7, 45) / 60000, saved.time / 60000);
        }
    }

    /** A card bill every 3 months (cycle 4, count 3) rings on its day, then three months on. */
    @Test
    public void monthCycleEveryThreeMonths() {
        Intent start = new Intent(context, MonthCycleActivity.class).putExtra("new", true).putExtra("catId", 5002)
                .putExtra("year", nextYear).putExtra("month", 3).putExtra("date", 4);
        MonthCycleActivity a = Robolectric.buildActivity(MonthCycleActivity.class, start).setup().get();
        ((EditText) a.findViewById(R.id.edt_interval_beantitle)).setText("card");
        // Interval choice 3 is stored as cycle 4 and a count of 3 in cycleWeek, which the test's
        // comment reads as every 3 months. The editor gets no hour, and the alarm is expected at
        // 10:00.
        new IntervalSelectListener(a).onIntervalChanged(3);
        new AdvanceSelectListener(a).onAdvanceChanged(1);
        a.findViewById(R.id.btn_interval_ok).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 0, "card");
        EcalendarTableDataBean b = stored(c.getInt(0));
        c.close();
        assertEquals("card", b.title);
        assertEquals(4, b.cycle);
        assertEquals(3, b.cycleWeek);
        assertEquals(at(nextYear, 3, 4, 10, 0), armed(context, b.id).triggerAtTime);
        // From 11:00 on the start day, which is after that day's ring, the next ring is three
        // months later: 4 June at 10:00.
        assertEquals(at(nextYear, 6, 4, 10, 0), ReminderManager.nextTriggerTime(b, at(nextYear, 3, 4, 11, 0)));
    }

    /**
     * A flight looked up on the stand-in server is saved under its number and rings an hour before
     * departure; its details show it, and turning its ring off there disarms it.
     */
    @Test
    public void flightIsLookedUpStoredAndArmed() {
        // StubApi.use() is called before the lookup, and StubApi.await waits until hasFlightData
        // is true.
        StubApi.use();
        Intent start = new Intent(context, FlightNoticeActivity.class).putExtra("year", nextYear).putExtra("month", 3).putExtra("date", 4);
        FlightNoticeActivity a = Robolectric.buildActivity(FlightNoticeActivity.class, start).setup().get();
        // The number is typed in lower case, but the row is stored under "CA1501" with kind 5019.
        a.titleEdit.setText("ca1501");
        a.findViewById(R.id.imgb_search).performClick();
        StubApi.await(() -> a.hasFlightData);
        a.findViewById(R.id.bt_flight_save).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 5, "CA1501");
        assertEquals(5019, c.getInt(8));
        int id = c.getInt(0);
        c.close();
        // The expected departure is 08:30 in GMT+8 on 4 March (month index 2), converted to the
        // device's zone. The ring is that local hour and minute on 4 March, less 3,600,000 ms.
        Calendar departure = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        departure.clear();
        departure.set(nextYear, 2, 4, 8, 30);
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(departure.getTimeInMillis());
        long ring = at(nextYear, 3, 4, local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE)) - 3600000L;
        assertEquals(ring, armed(context, id).triggerAtTime);
        FlightDetailActivity detail = Robolectric.buildActivity(FlightDetailActivity.class,
                new Intent(context, FlightDetailActivity.class).putExtra("dataId", id)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("CA1501", detail.flightText.getText().toString());
        assertEquals("中国国际航空", detail.planeNameText.getText().toString());
        // Clicking the ring image in the details must leave no ShowNotice alarm for the row.
        detail.ringImage.performClick();
        assertNull(armed(context, id));
    }

    /** A flight found on the stand-in server shows its departure as a solar date. */
    @Test
    public void flightShowsItsSolarDepartureDate() {
        StubApi.use();
        FlightNoticeActivity a = Robolectric.buildActivity(FlightNoticeActivity.class, new Intent(context, FlightNoticeActivity.class)
                .putExtra("year", nextYear).putExtra("month", 3).putExtra("date", 4)).setup().get();
        a.titleEdit.setText("ca1501");
        a.findViewById(R.id.imgb_search).performClick();
        StubApi.await(() -> a.hasFlightData);
        Calendar departure = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        departure.clear();
        departure.set(nextYear, 2, 4, 8, 30);
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(departure.getTimeInMillis());
        // The date is written as year, then month and day zero-padded to two digits, taken from
        // the departure in local time.
        assertEquals(String.format("%d年%02d月%02d日", local.get(Calendar.YEAR), local.get(Calendar.MONTH) + 1, local.get(Calendar.DATE)),
                a.dateView.getText().toString());
    }

    /**
     * A countdown gets its day and time from the editor's wheels and is stored (1005) and armed;
     * a birthday with no name asks for one and stores nothing.
     */
    @Test
    public void countdownFromWheelsIsStoredAndArmed() {
        Intent start = new Intent(context, AddFestivalActivity.class).putExtra("sub_catid", 1005);
        AddFestivalActivity a = Robolectric.buildActivity(AddFestivalActivity.class, start).setup().get();
        a.countdownTitleEdit.setText("launch");
        a.findViewById(R.id.ll_select_time_countdown).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup wheels = a.memorialWheelView;
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(nextYear - 1901);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(2);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(3);
        a.findViewById(R.id.layout_wheel_2).performClick();
        ShadowLooper.idleMainLooper();
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(9);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(15);
        a.findViewById(R.id.btn_wheel_save).performClick();
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 2, "launch");
        // Column 28 must hold 1005.
        assertEquals(1005, c.getInt(28));
        int id = c.getInt(0);
        c.close();
        assertEquals(at(nextYear, 3, 4, 9, 15), armed(context, id).triggerAtTime);

        AddFestivalActivity b = Robolectric.buildActivity(AddFestivalActivity.class,
                new Intent(context, AddFestivalActivity.class).putExtra("sub_catid", 1003)).setup().get();
        // A birthday with no name must leave the editor open and store nothing, so the countdown
        // stays the only lineType 2 row.
        b.findViewById(R.id.btn_save).performClick();
        assertFalse(b.isFinishing());
        c = NoticeDao.getInstance(context).queryByLineType(2);
        assertEquals(1, c.getCount());
        c.close();
    }

    /** A birthday picked on the lunar wheels (八月十五) is stored as a lunar date and rings on its next solar day. */
    @Test
    public void lunarBirthdayFromWheels() {
        AddFestivalActivity a = Robolectric.buildActivity(AddFestivalActivity.class,
                new Intent(context, AddFestivalActivity.class).putExtra("sub_catid", 1003)).setup().get();
        a.birthdayNameEdit.setText("grandma");
        a.findViewById(R.id.ll_select_time_birthday).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup wheels = a.memorialWheelView;
        ((android.widget.CheckBox) wheels.getChildAt(3)).setChecked(true);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(1990 - 1901);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(7);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(14);
        a.findViewById(R.id.btn_wheel_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1990年八月十五", a.birthDateText);
        a.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        Cursor c = row(context, 2, "grandma");
        int id = c.getInt(0);
        c.close();
        EcalendarTableDataBean saved = stored(id);
        // The row must hold isNormal 0 with month 8 and day 15, the lunar values rather than a
        // solar date.
        assertEquals(0, saved.isNormal);
        assertEquals(8, saved.smonth);
        assertEquals(15, saved.sdate);
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(armed(context, id).triggerAtTime);
        // The armed trigger time is converted back with calGongliToNongli. Index 1 of the result
        // is compared with month 8 and index 2 with day 15.
        long[] lunar = new CnNongLiManager().calGongliToNongli(ring.get(Calendar.YEAR), ring.get(Calendar.MONTH) + 1, ring.get(Calendar.DATE));
        assertEquals(8, lunar[1]);
        assertEquals(15, lunar[2]);
    }

    /** A birthday that rings a day ahead can be set to "no reminder" in the advance picker; only that comes back. */
    @Test
    public void birthdayReminderCanBeTurnedOff() {
        AddFestivalActivity a = Robolectric.buildActivity(AddFestivalActivity.class,
                new Intent(context, AddFestivalActivity.class).putExtra("sub_catid", 1003)).setup().get();
        a.findViewById(R.id.ll_select_notice_birthday).performClick();
        // The advance picker is built from the intent the birthday editor started.
        SettingNoticeAdvanceActivity advance = Robolectric.buildActivity(SettingNoticeAdvanceActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView rows = advance.findViewById(R.id.list_notice_advance);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        advance.findViewById(R.id.btn_finish).performClick();
        // Only the first of the nine choices, row 0, may come back ticked.
        assertArrayEquals(new boolean[]{true, false, false, false, false, false, false, false, false},
                shadowOf(advance).getResultIntent().getBooleanArrayExtra("Selected"));
    }

    /**
     * Reads the row with this id through getNoticeCursor and fills a new bean with
     * DatabaseManager.fromCursor. The cursor is closed before the bean is returned.
     */
    static EcalendarTableDataBean stored(int id) {
        Cursor c = NoticeDao.getInstance(RuntimeEnvironment.getApplication()).getNoticeCursor(id);
        c.moveToFirst();
        EcalendarTableDataBean b = DatabaseManager.fromCursor(c, new EcalendarTableDataBean());
        c.close();
        return b;
    }
}
