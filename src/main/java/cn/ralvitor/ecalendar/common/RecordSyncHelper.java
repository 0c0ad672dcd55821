package cn.ralvitor.ecalendar.common;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

/** Searches the system calendar, and pushes a change of it to the calendar accounts' servers. */
public class RecordSyncHelper {
    private final Context context;

    private RecordSyncHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RecordSyncHelper getInstance(Context context) {
        return new RecordSyncHelper(context);
    }

    public List<SystemCalendarEvent> querySystemEvents(String keyword) {
        return new ArrayList<SystemCalendarEvent>(EventDatabase.getInstance(context).search(keyword));
    }

    /**
     * Asks every calendar account to sync now; master sync is switched on for it when off, and
     * ApplicationManager switches it off again when the calendar closes.
     */
    public static void sync() {
        if (!ContentResolver.getMasterSyncAutomatically()) {
            ContentResolver.setMasterSyncAutomatically(true);
            SyncManager.masterSyncTurnedOn = true;
        }
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(null, CalendarContract.AUTHORITY, extras);
    }
}
