package cn.ralvitor.ecalendar.common;

import android.content.Context;

import java.util.List;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

/** The task screens' name for RecordSyncHelper. */
public class CalendarRefresher {
    private final Context context;

    private CalendarRefresher(Context context) {
        this.context = context;
    }

    public static CalendarRefresher getInstance(Context context) {
        return new CalendarRefresher(context);
    }

    public List<SystemCalendarEvent> search(String keyword) {
        return RecordSyncHelper.getInstance(context).querySystemEvents(keyword);
    }

    public static void refresh() {
        RecordSyncHelper.sync();
    }
}
