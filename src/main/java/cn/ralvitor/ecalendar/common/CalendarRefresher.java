package cn.ralvitor.ecalendar.common;

import android.content.Context;

import java.util.List;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEvent;

/** System calendar search and sync, under the names the task and search screens use. */
public class CalendarRefresher {
    private final Context context;

    private CalendarRefresher(Context context) {
        this.context = context;
    }

    public static CalendarRefresher getInstance(Context context) {
        return new CalendarRefresher(context);
    }

    public List<SystemEvent> search(String keyword) {
        return EventDatabase.getInstance(context).search(keyword);
    }

    public static void refresh() {
        RecordSyncHelper.sync();
    }
}
