/*
 * Wraps the calendar provider for the schedule editor. queryCalendar and queryEvent each start a
 * thread, read rows into beans and hand the list to the callback through its activity's
 * runOnUiThread, so answers arrive on the main thread, empty after a miss or an error. saveEvent
 * runs on the calling thread, inserting or updating an event and then adding its alarms as
 * reminder rows; deleteReminders and addReminders start their own threads and never call back.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEvent;

import java.util.ArrayList;

/** Reads and writes schedules of the system calendar provider off the main thread. */
public class TaskDataManager {
    private final ContentResolver resolver;

    public TaskDataManager(Context context) {
        resolver = context.getContentResolver();
    }

    public void queryCalendars(final QueryCallback cb) {
        queryCalendar(cb, -1);
    }

    /** calendarId -1: every writable calendar. */
    public void queryCalendar(final QueryCallback cb, final long calendarId) {
        new Thread() {
            @Override public void run() {
                final ArrayList<CalendarBean> list = new ArrayList<>();
                // Calendars with access level contributor or above are the ones that allow adding
                // events.
                String sel = CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=" + CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR;
                String[] args = null;
                if (calendarId != -1) {
                    // An explicit id replaces the access filter, so a read-only calendar is still
                    // returned when asked for by id.
                    sel = CalendarContract.Calendars._ID + "=?";
                    args = new String[] {String.valueOf(calendarId)};
                }
                Cursor c = null;
                try {
                    c = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[] {
                            CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME}, sel, args, null);
                    while (c != null && c.moveToNext()) {
                        CalendarBean b = new CalendarBean();
                        b.id = c.getLong(0);
                        b.name = c.getString(1) == null ? "" : c.getString(1);
                        list.add(b);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) c.close();
                }
                // Delivery always happens, with an empty list on error, through the callback's
                // activity.
                cb.activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        cb.onQueryCalendars(list);
                    }
                });
            }
        }.start();
    }

    public void queryEvent(final QueryCallback cb, final long eventId, final long startMillis) {
        new Thread() {
            @Override public void run() {
                // Holds at most one event.
                final ArrayList<SystemEvent> list = new ArrayList<>();
                Cursor c = null;
                try {
                    c = resolver.query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), new String[] {
                            CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
                            CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY,
                            CalendarContract.Events.HAS_ALARM, CalendarContract.Events.DURATION, CalendarContract.Events.RRULE,
                            CalendarContract.Events.CALENDAR_DISPLAY_NAME, CalendarContract.Events.DISPLAY_COLOR}, null, null, null);
                    if (c != null && c.moveToFirst()) {
                        SystemEvent e = new SystemEvent();
                        e.eventId = eventId;
                        e.calendarId = c.getLong(0);
                        e.title = c.getString(1) == null ? "" : c.getString(1);
                        e.description = c.getString(2) == null ? "" : c.getString(2);
                        // a repeating event is shown at the instance that was opened
                        e.startMillis = startMillis > 0 ? startMillis : c.getLong(3);
                        // A null DTEND is worked out from DURATION, so a 14:00 start plus PT1H
                        // ends at 15:00; a stored DTEND is kept as is, even when startMillis moved
                        // the start.
                        e.endMillis = c.isNull(4) ? e.startMillis + ReminderScheduler.durationMillis(c.getString(7)) : c.getLong(4);
                        e.allDay = c.getInt(5) == 1;
                        e.hasAlarm = c.getInt(6) == 1;
                        // Null texts become empty so later code needs no null checks.
                        e.duration = c.getString(7) == null ? "" : c.getString(7);
                        e.rrule = c.getString(8) == null ? "" : c.getString(8);
                        e.displayName = c.getString(9) == null ? "" : c.getString(9);
                        e.color = c.getInt(10);
                        list.add(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) c.close();
                }
                cb.activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        cb.onQueryEventData(list);
                    }
                });
            }
        }.start();
    }

    /** Inserts item, or updates the event of original when editing. */
    public long saveEvent(TaskItem item, TaskItem original, int categoryId) {
        // Makes blocking provider calls on the calling thread.
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.CALENDAR_ID, item.calendarId);
        v.put(CalendarContract.Events.TITLE, item.title);
        v.put(CalendarContract.Events.DESCRIPTION, item.description);
        v.put(CalendarContract.Events.EVENT_LOCATION, item.location);
        v.put(CalendarContract.Events.DTSTART, item.startMillis);
        v.put(CalendarContract.Events.ALL_DAY, item.allDay ? 1 : 0);
        v.put(CalendarContract.Events.EVENT_TIMEZONE, item.timezone);
        v.put(CalendarContract.Events.DTEND, item.endMillis);
        v.put(CalendarContract.Events.SYNC_DATA1, item.syncId);
        v.put(CalendarContract.Events.SYNC_DATA2, item.syncData);
        long id;
        // An original holding a provider id means editing: that row is updated and its id
        // returned, whatever the update count; otherwise a new row is inserted.
        if (original != null && original.eventId != -1) {
            id = original.eventId;
            resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), v, null, null);
        } else {
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, v);
            // A null insert result gives -1, and then no reminders are written.
            id = uri == null ? -1 : ContentUris.parseId(uri);
        }
        if (id != -1) {
            // Reminder rows are only added here, so rows already on an updated event stay beside
            // the new ones.
            insertReminders(id, item.alarms);
        }
        return id;
    }

    /**
     * Runs on its own thread and never calls cb, so the caller can't tell when it is done.
     */
    public void deleteReminders(final long eventId, final QueryCallback cb) {
        new Thread() {
            @Override public void run() {
                resolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?",
                        new String[] {String.valueOf(eventId)});
            }
        }.start();
    }

    /**
     * Also threaded with no answer; if started after deleteReminders, the two threads run in no
     * set order.
     */
    public void addReminders(final long eventId, final ArrayList<AlarmItem> list, final QueryCallback cb) {
        new Thread() {
            @Override public void run() {
                insertReminders(eventId, list);
            }
        }.start();
    }

    /**
     * Each alarm becomes one reminder row, and an empty list writes none. Runs on whichever thread
     * calls it: saveEvent's, or the new one started by addReminders.
     */
    private void insertReminders(long eventId, ArrayList<AlarmItem> list) {
        for (AlarmItem a : list) {
            ContentValues v = new ContentValues();
            v.put(CalendarContract.Reminders.EVENT_ID, eventId);
            v.put(CalendarContract.Reminders.MINUTES, a.minutes);
            v.put(CalendarContract.Reminders.METHOD, a.method);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, v);
        }
    }
}
