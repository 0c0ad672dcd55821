/*
 * Queries the system calendar provider through a resolver taken from the application context and
 * copies each row into an event object, turning null strings into empty ones. getEvents reads the
 * Instances table, so each occurrence of a repeating event comes back as its own row. search reads
 * the Events table and computes the day numbers itself.
 */
package cn.ralvitor.ecalendar.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import cn.ralvitor.ecalendar.common.util.StringUtils;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEvent;

/** Reads the system calendar's events through CalendarContract: a month's instances, or a title search. */
public class EventDatabase {
    /**
     * getEvents reads the cursor by position, so this order fixes the indexes: EVENT_ID is 0 and
     * RRULE is 11.
     */
    private static final String[] PROJECTION = {
            CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.CALENDAR_ID,
            CalendarContract.Instances.TITLE, CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
            CalendarContract.Instances.START_DAY, CalendarContract.Instances.END_DAY,
            CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.HAS_ALARM,
            CalendarContract.Instances.DURATION, CalendarContract.Instances.RRULE};

    private ContentResolver resolver;

    private EventDatabase(Context context) {
        resolver = context.getContentResolver();
    }

    public static EventDatabase getInstance(Context context) {
        // Each call creates a new object holding the application context's resolver, so it keeps
        // no screen alive.
        return new EventDatabase(context.getApplicationContext());
    }

    /** Instances overlapping the month (month is 1..12), by start time. */
    public ArrayList<SystemCalendarEvent> getEvents(int year, int month) {
        ArrayList<SystemCalendarEvent> list = new ArrayList<>();
        if (resolver == null) return list;
        Calendar c = Calendar.getInstance();
        c.clear();
        // Month is 1-based and converted to Calendar's 0-based field. The clear call drops the
        // current time, so the range starts at midnight on day 1 in the default time zone.
        c.set(year, month - 1, 1);
        long begin = c.getTimeInMillis();
        // The end is midnight on the next month's first day, also across a year end: year 2024,
        // month 12 ends at 1 Jan 2025.
        c.add(Calendar.MONTH, 1);
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(uri, begin);
        ContentUris.appendId(uri, c.getTimeInMillis());
        Cursor cur = null;
        try {
            // Instances returns every occurrence overlapping the range, so an event that starts
            // before the month but runs into it is included.
            cur = resolver.query(uri.build(), PROJECTION, null, null, CalendarContract.Instances.BEGIN + " ASC");
            // A null cursor leaves the list empty, and the finally block closes the cursor even if
            // reading a row throws.
            while (cur != null && cur.moveToNext()) {
                SystemCalendarEvent e = new SystemCalendarEvent();
                e.eventId = cur.getLong(0);
                e.calendarId = cur.getLong(1);
                e.title = StringUtils.nullToEmpty(cur.getString(2));
                e.description = StringUtils.nullToEmpty(cur.getString(3));
                e.startMillis = cur.getLong(4);
                e.endMillis = cur.getLong(5);
                // START_DAY and END_DAY are the provider's Julian day numbers, and each value
                // fills both of its paired fields.
                e.julianStart = e.startDay = cur.getInt(6);
                e.julianEnd = e.endDay = cur.getInt(7);
                e.allDay = cur.getInt(8) == 1;
                e.hasAlarm = cur.getInt(9) == 1;
                e.duration = StringUtils.nullToEmpty(cur.getString(10));
                e.rrule = StringUtils.nullToEmpty(cur.getString(11));
                list.add(e);
            }
        } finally {
            if (cur != null) cur.close();
        }
        return list;
    }

    /** Events of every calendar whose title contains the keyword, newest first, with their calendar's name and colour. */
    public ArrayList<SystemEvent> search(String keyword) {
        ArrayList<SystemEvent> list = new ArrayList<>();
        // The keyword goes in as a bound argument between % wildcards, so it matches anywhere in
        // the title. Rows marked deleted are excluded.
        Cursor cur = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{
                        CalendarContract.Events._ID, CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE,
                        CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                        CalendarContract.Events.ALL_DAY, CalendarContract.Events.HAS_ALARM,
                        CalendarContract.Events.DURATION, CalendarContract.Events.RRULE,
                        CalendarContract.Events.CALENDAR_DISPLAY_NAME, CalendarContract.Events.DISPLAY_COLOR},
                CalendarContract.Events.TITLE + " LIKE ? AND " + CalendarContract.Events.DELETED + "=0",
                new String[]{"%" + keyword + "%"}, CalendarContract.Events.DTSTART + " DESC");
        try {
            while (cur != null && cur.moveToNext()) {
                SystemEvent e = new SystemEvent();
                e.eventId = cur.getLong(0);
                e.calendarId = cur.getLong(1);
                e.title = StringUtils.nullToEmpty(cur.getString(2));
                e.description = StringUtils.nullToEmpty(cur.getString(3));
                e.displayName = StringUtils.nullToEmpty(cur.getString(10));
                e.color = cur.getInt(11);
                e.startMillis = cur.getLong(4);
                // A repeating event can have no DTEND and use DURATION instead, so in that case
                // the end falls back to the start.
                e.endMillis = cur.isNull(5) ? e.startMillis : cur.getLong(5);
                e.julianStart = e.startDay = julianDay(e.startMillis);
                e.julianEnd = e.endDay = julianDay(e.endMillis);
                e.allDay = cur.getInt(6) == 1;
                e.hasAlarm = cur.getInt(7) == 1;
                e.duration = StringUtils.nullToEmpty(cur.getString(8));
                e.rrule = StringUtils.nullToEmpty(cur.getString(9));
                list.add(e);
            }
        } finally {
            if (cur != null) cur.close();
        }
        return list;
    }

    private static int julianDay(long millis) {
        // Time.getJulianDay takes the zone offset in seconds, so the default zone's offset at that
        // instant is divided from milliseconds.
        return Time.getJulianDay(millis, TimeZone.getDefault().getOffset(millis) / 1000);
    }

    public void close() {
        resolver = null;
    }
}
