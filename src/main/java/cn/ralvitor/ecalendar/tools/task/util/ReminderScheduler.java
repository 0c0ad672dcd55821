/*
 * Works on the calling thread and posts each answer or success flag to a callback through a
 * main-looper handler. queryEvent, cancelReminder and setRepeatReminder store the id they touched
 * in eventId, which scheduleReminder always uses and saveReminder falls back to, so one of them
 * has to run first. RuntimeExceptions from the provider are caught and become a null record, an
 * empty list or false.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Reads and writes one system calendar event and its reminders through the calendar provider;
 * the answers go to a callback on the main thread.
 */
public class ReminderScheduler {
    private final ContentResolver resolver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only saveReminder answers through this field; the other methods take their callback as an
     * argument.
     */
    private ReminderCallback callback;
    /**
     * Stays -1 until one of the id-setting calls runs.
     */
    private long eventId = -1;

    public ReminderScheduler(Context context) {
        resolver = context.getContentResolver();
    }

    public void setCallback(ReminderCallback callback) {
        this.callback = callback;
    }

    private void finished(final ReminderCallback cb, final boolean success) {
        // With a null callback the work still happens; only the answer is dropped.
        if (cb != null) {
            handler.post(() -> cb.onFinished(success));
        }
    }

    /**
     * Turns a DURATION text into milliseconds by adding up the digits before each W, D, H, M or S;
     * other letters just reset the number. P1DT2H30M gives 86400+7200+1800 = 95400 s, so 95400000
     * ms; -PT15M gives -900000; null or empty gives 0.
     */
    static long durationMillis(String d) {
        if (TextUtils.isEmpty(d)) {
            return 0;
        }
        long total = 0, num = 0;
        int sign = 1;
        for (char ch : d.toCharArray()) {
            if (ch == '-') {
                sign = -1;
            } else if (Character.isDigit(ch)) {
                num = num * 10 + (ch - '0');
            } else {
                switch (ch) {
                    case 'W': total += num * 604800; break;
                    case 'D': total += num * 86400; break;
                    case 'H': total += num * 3600; break;
                    case 'M': total += num * 60; break;
                    case 'S': total += num; break;
                    default: break;
                }
                num = 0;
            }
        }
        // The sign covers the whole sum, wherever the minus stood.
        return sign * total * 1000;
    }

    public void queryEvent(final ReminderCallback cb, long id, long startMillis) {
        eventId = id;
        TaskRecord record = null;
        try (Cursor c = resolver.query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id),
                new String[]{CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE,
                        CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY, CalendarContract.Events.RRULE,
                        CalendarContract.Events.DURATION},
                null, null, null)) {
            if (c != null && c.moveToFirst()) {
                // A record is only built when the row exists; otherwise the callback gets null.
                record = new TaskRecord(null);
                record.eventId = id;
                record.calendarId = c.getLong(0);
                record.title = TextUtils.isEmpty(c.getString(1)) ? "" : c.getString(1);
                record.description = TextUtils.isEmpty(c.getString(2)) ? "" : c.getString(2);
                // A start above 0 is the opened instance and replaces DTSTART, while the end keeps
                // the stored length, so 9:00 to 10:00 opened at 14:00 gives 14:00 to 15:00.
                record.startMillis = startMillis > 0 ? startMillis : c.getLong(3);
                // With DTEND null, the length comes from DURATION instead.
                record.endMillis = (c.isNull(4) ? durationMillis(c.getString(7)) : c.getLong(4) - c.getLong(3))
                        + record.startMillis;
                record.allDay = c.getInt(5) == 1;
                record.rrule = c.getString(6);
            }
        } catch (RuntimeException e) {
            // Provider failures, such as a missing calendar permission, also answer null.
            record = null;
        }
        final TaskRecord loaded = record;
        if (cb != null) {
            handler.post(() -> cb.onEventLoaded(loaded));
        }
    }

    public void queryReminders(final ReminderCallback cb, long id) {
        final ArrayList<TaskItem> items = new ArrayList<>();
        try (Cursor c = resolver.query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES}, CalendarContract.Reminders.EVENT_ID + "=?",
                new String[]{String.valueOf(id)}, null)) {
            while (c != null && c.moveToNext()) {
                TaskItem item = new TaskItem();
                // Stored minutes become seconds of advance: 15 gives 900.
                item.advance = c.getLong(0) * 60;
                items.add(item);
            }
        } catch (RuntimeException e) {
            // A failure midway drops rows already read, so the answer is all reminders or none.
            items.clear();
        }
        if (cb != null) {
            handler.post(() -> cb.onReminders(items));
        }
    }

    /** A reminder advance seconds before the start of the event last read or changed. */
    public void scheduleReminder(ReminderCallback cb, long advance, long startMillis) {
        ArrayList<TaskRecord.TaskRepeatRule> rules = new ArrayList<>();
        // Seconds round down to whole minutes, 90 becoming 1; method 1 is the alert method.
        rules.add(TaskRecord.TaskRepeatRule.create((int) (advance / 60), 1));
        setRepeatReminder(eventId, rules, cb);
    }

    public void cancelReminder(long id, ReminderCallback cb) {
        eventId = id;
        try {
            resolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?",
                    new String[]{String.valueOf(id)});
            finished(cb, true);
        } catch (RuntimeException e) {
            finished(cb, false);
        }
    }

    /** The event's reminders become the given rules. */
    public void setRepeatReminder(long id, ArrayList<TaskRecord.TaskRepeatRule> rules, ReminderCallback cb) {
        eventId = id;
        try {
            // Old rows are deleted first so the rules replace them; a failure after the delete
            // leaves only the rows inserted so far.
            resolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?",
                    new String[]{String.valueOf(id)});
            for (TaskRecord.TaskRepeatRule rule : rules) {
                ContentValues v = new ContentValues();
                v.put(CalendarContract.Reminders.EVENT_ID, id);
                v.put(CalendarContract.Reminders.MINUTES, rule.minutes);
                v.put(CalendarContract.Reminders.METHOD, rule.method);
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, v);
            }
            finished(cb, true);
        } catch (RuntimeException e) {
            finished(cb, false);
        }
    }

    /** Writes the edited event over the one it was read as (type: the reminder kind, unused by the provider). */
    public void saveReminder(TaskRecord record, TaskRecord old, int type) {
        // Old's id wins, then record's, then the remembered one: with old null and record.eventId
        // -1, the last queried or changed id is used.
        long id = old != null && old.eventId != -1 ? old.eventId : record.eventId != -1 ? record.eventId : eventId;
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.TITLE, record.title);
        v.put(CalendarContract.Events.DESCRIPTION, record.description);
        v.put(CalendarContract.Events.DTSTART, record.startMillis);
        v.put(CalendarContract.Events.DTEND, record.endMillis);
        v.put(CalendarContract.Events.ALL_DAY, record.allDay ? 1 : 0);
        v.put(CalendarContract.Events.RRULE, record.rrule);
        v.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            // True only when the update touched at least one row; the answer goes to the
            // setCallback callback, if any.
            finished(callback, resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), v, null, null) > 0);
        } catch (RuntimeException e) {
            finished(callback, false);
        }
    }
}
