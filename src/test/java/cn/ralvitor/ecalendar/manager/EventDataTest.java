package cn.ralvitor.ecalendar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.data.alarm.AlarmBean;
import cn.ralvitor.ecalendar.data.alarm.EcalendarEvent;
import cn.ralvitor.ecalendar.data.alarm.FestivalBean;
import cn.ralvitor.ecalendar.data.alarm.TodoRecord;
import cn.ralvitor.ecalendar.model.NoticeData2;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataTodoBean;

@RunWith(RobolectricTestRunner.class)
public class EventDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test runs on a new application, so the static appContext is pointed at it before
        // every test.
        ApplicationManager.appContext = context;
    }

    /**
     * Month is 1-based here; clear() zeroes seconds and milliseconds so expected times compare
     * exactly.
     */
    private static long at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c.getTimeInMillis();
    }

    /**
     * isNormal 1 is a solar date and 0 a lunar one; cycle 0, 1, 2 and 3 are read below as once,
     * yearly, monthly and by weekday mask.
     */
    private static EcalendarTableDataBean notice(int isNormal, int cycle, int y, int m, int d) {
        EcalendarTableDataBean b = new EcalendarTableDataBean();
        b.lineType = 2;
        b.isNormal = isNormal;
        b.cycle = cycle;
        b.syear = y;
        b.smonth = m;
        b.sdate = d;
        b.shour = 8;
        b.sminute = 30;
        return b;
    }

    @Test
    public void eventsGroupsAndCitiesRoundTripThroughTheDatabase() {
        NoticeDao dao = NoticeDao.getInstance(context);
        EcalendarTableDataBean b = notice(1, 0, 2030, 5, 6);
        b.title = "体检";
        b.sub_catid = 5002;
        b.advance = 600;
        // insert returns the new row id, which getNoticeCursor uses and fromCursor fills back into
        // a bean.
        b.id = (int) dao.insert(b);
        Cursor c = dao.getNoticeCursor(b.id);
        assertTrue(c.moveToFirst());
        EcalendarTableDataBean read = DatabaseManager.fromCursor(c, new EcalendarTableDataBean());
        c.close();
        assertEquals("体检", read.title);
        assertEquals(600, read.advance);
        assertEquals(2030, read.syear);

        read.title = "复查";
        dao.update(read);
        c = dao.queryTodos(5002);
        assertTrue(c.moveToFirst());
        assertEquals("复查", c.getString(6));
        c.close();
        c = dao.searchAll("复", 0);
        assertEquals(1, c.getCount());
        c.close();

        EventDbManager events = EventDbManager.getInstance(context);
        // deleteNotice keeps the row with 7 in column 2, so queryTodos no longer lists it but
        // queryById does; only deleteTodo removes it.
        events.deleteNotice(read);
        c = dao.queryTodos(5002);
        assertEquals(0, c.getCount());
        c.close();
        c = events.queryById(read.id);
        assertTrue(c.moveToFirst());
        assertEquals(7, c.getInt(2));
        c.close();
        dao.deleteTodo(read.id);
        c = events.queryById(read.id);
        assertEquals(0, c.getCount());
        c.close();

        EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
        group.labelName = "旅行";
        group.id = (int) events.insertGroup(group);
        group.labelName = "出差";
        events.updateGroup(group);
        c = events.queryGroupByName("出差");
        assertTrue(c.moveToFirst());
        assertEquals(group.id, c.getInt(0));
        c.close();

        // The same city key inserted twice leaves one row.
        dao.insertCity("101010100", "北京", "", 1L);
        dao.insertCity("101010100", "北京市", "", 2L);
        c = dao.queryAllCities();
        assertEquals(1, c.getCount());
        c.close();

        NoticeData2 cycleNotice = new NoticeData2();
        cycleNotice.catId = 5002;
        cycleNotice.startYear = 2024;
        cycleNotice.remindHour = 9;
        cycleNotice.extraData = "{}";
        cycleNotice.id = (int) dao.insertNotice(cycleNotice);
        c = dao.getNoticeCursor(cycleNotice.id);
        assertTrue(c.moveToFirst());
        // Columns 12, 20 and 25 hold startYear, remindHour and extraData.
        assertEquals(2024, c.getInt(12));
        assertEquals(9, c.getInt(20));
        assertEquals("{}", c.getString(25));
        c.close();
        // The solar date 2024-03-10 is 二月初一 in the lunar calendar.
        assertEquals("二月初一", cycleNotice.getLunarText(2024, 3, 10));

        CacheDbManager cache = CacheDbManager.getInstance(context);
        cache.putCache("ActionBar_TodayHot", "{\"a\":1}", 5L);
        c = cache.getCache("ActionBar_TodayHot");
        assertTrue(c.moveToFirst());
        assertEquals("{\"a\":1}", c.getString(2));
        c.close();
    }

    @Test
    public void nextTriggerFollowsTheRepeatRule() {
        // Most cases run from 2024-03-10 9:00; the weekly ones pass their own clocks.
        long now = at(2024, 3, 10, 9, 0);
        // once, 10 minutes ahead
        EcalendarTableDataBean once = notice(1, 0, 2024, 3, 11);
        // advance is in seconds: 600 moves the 8:30 trigger to 8:20.
        once.advance = 600;
        assertEquals(at(2024, 3, 11, 8, 20), ReminderManager.nextTriggerTime(once, now));
        // A one-off notice whose 8:30 today has passed has no next trigger, so -1.
        assertEquals(-1, ReminderManager.nextTriggerTime(notice(1, 0, 2024, 3, 10), now));
        // every day: today's 8:30 has passed
        EcalendarTableDataBean daily = notice(1, 3, 2024, 1, 1);
        daily.cycleWeek = 127;
        assertEquals(at(2024, 3, 11, 8, 30), ReminderManager.nextTriggerTime(daily, now));
        // Mondays and Fridays (2024-03-10 is a Sunday)
        EcalendarTableDataBean weekly = notice(1, 3, 2024, 1, 1);
        weekly.cycleWeek = 64 | 4;
        assertEquals(at(2024, 3, 11, 8, 30), ReminderManager.nextTriggerTime(weekly, at(2024, 3, 10, 7, 0)));
        // At Monday 9:00 Monday's 8:30 has passed, so the next is Friday the 15th.
        assertEquals(at(2024, 3, 15, 8, 30), ReminderManager.nextTriggerTime(weekly, at(2024, 3, 11, 9, 0)));
        // the 31st of each month skips April
        assertEquals(at(2024, 5, 31, 8, 30), ReminderManager.nextTriggerTime(notice(1, 2, 2024, 1, 31), at(2024, 4, 1, 0, 0)));
        // every year on Feb 29
        assertEquals(at(2028, 2, 29, 8, 30), ReminderManager.nextTriggerTime(notice(1, 1, 2024, 2, 29), now));
        // lunar yearly: 正月初一 after the 2024 new year is 2025-01-29
        assertEquals(at(2025, 1, 29, 8, 30), ReminderManager.nextTriggerTime(notice(0, 1, 2024, 1, 1), now));
        // lunar monthly: the next 初一 after 2024-03-10 (二月初一) is 三月初一, 2024-04-09
        assertEquals(at(2024, 4, 9, 8, 30), ReminderManager.nextTriggerTime(notice(0, 2, 2024, 1, 1), now));
        // a lunar date that has not come yet
        assertEquals(at(2024, 9, 17, 8, 30), ReminderManager.nextTriggerTime(notice(0, 0, 2024, 8, 15), now));
    }

    @Test
    public void savedAlarmIsArmedAndDeletedOneIsNot() {
        AlarmBean alarm = new AlarmBean();
        Calendar c = Calendar.getInstance();
        // The alarm lies a day ahead at hour 7, so it is in the future and must be scheduled.
        c.add(Calendar.DATE, 1);
        alarm.syear = c.get(Calendar.YEAR);
        alarm.smonth = c.get(Calendar.MONTH) + 1;
        alarm.sdate = c.get(Calendar.DATE);
        alarm.shour = 7;
        alarm.dataAlarmBean.interval = 300;
        // toDataString writes dataAlarmBean into data before the insert; getAlarm later returns
        // its 300 as alarmConfig.interval.
        alarm.data = alarm.toDataString();
        alarm.id = (int) EventDbManager.getInstance(context).insertEvent(alarm);
        AlarmSyncManager.getInstance(context).notifyDataChanged(alarm.id, 5, 5, 5001);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(Shadows.shadowOf(am).getNextScheduledAlarm());
        assertEquals(alarm.shour, AlarmDataManager.getAlarm(context, alarm.id).shour);
        assertEquals(300, AlarmDataManager.getAlarm(context, alarm.id).alarmConfig.interval);

        // recordChange with 7 where notifyDataChanged had 5 leaves no alarm scheduled.
        AlarmSyncManager.getInstance(context).recordChange(alarm.id, 7, 5, 5001);
        assertNull(Shadows.shadowOf(am).getNextScheduledAlarm());
        AlarmDataManager.getInstance(context).setActive(true);
        assertFalse(AlarmDataManager.getInstance(context).alarmList.isEmpty());
        // For every day of the week at 0:00 the trigger time lies after now.
        assertTrue(AlarmDataManager.calculateTriggerTime(2, "1,2,3,4,5,6,7", "0:00", false) > System.currentTimeMillis());
    }

    @Test
    public void extraDataOfTodosAndBirthdaysSurvivesTheDataColumn() {
        TodoRecord todo = new TodoRecord();
        for (int i = 0; i < 3; i++) {
            DataTodoBean.DataSubToDoBean item = new DataTodoBean.DataSubToDoBean();
            item.text = "项" + i;
            item.done = i == 0 ? 1 : 0;
            todo.todoBean.list.add(item);
        }
        // toDataString stores the three items in data; after the round trip convert2DataBean
        // rebuilds them and counts 3 items, 1 done.
        todo.data = todo.toDataString();
        todo.id = (int) NoticeDao.getInstance(context).insertTodo(todo);
        Cursor c = NoticeDao.getInstance(context).queryTodo(todo.id);
        assertTrue(c.moveToFirst());
        TodoRecord read = DatabaseManager.fromCursor(c, new TodoRecord());
        c.close();
        read.convert2DataBean(read.data);
        assertEquals(3, read.itemCount);
        assertEquals(1, read.doneCount);
        assertEquals("项2", read.todoBean.list.get(2).text);

        FestivalBean birthday = new FestivalBean();
        birthday.sub_catid = 1003;
        // isNormal 0 makes the 1990 birth date lunar; the year gives 马 and the date 白羊座.
        birthday.isNormal = 0;
        birthday.syear = 1990;
        birthday.smonth = 3;
        birthday.sdate = 6;
        assertEquals("马", birthday.getName(context));
        assertEquals("白羊座", birthday.getDescription(context));

        EcalendarEvent pills = new EcalendarEvent();
        pills.data = "{\"times\":\"480,1230\"}";
        // times lists minutes of the day, 480 = 8:00 and 1230 = 20:30: at 600 (10:00) the next is
        // 20:30, and at 1300 (21:40) it wraps to 8:00.
        pills.updateTime(600);
        assertEquals(20, pills.shour);
        assertEquals(30, pills.sminute);
        pills.updateTime(1300);
        assertEquals(8, pills.shour);
    }
}
