/*
 * After a record changes, reschedules its reminder through ReminderManager unless its subCatId is
 * 8002. In every case it then writes the current time into the alarm_sync preferences under
 * lastChange. The three other public methods forward to notifyDataChanged with the same arguments.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;

/**
 * 一条数据改动后: 有提醒的重排闹钟 (记事 8002 无提醒), 并记下有待同步的改动.
 */
public class AlarmSyncManager {

    public static final String PREFS = "alarm_sync";
    private static AlarmSyncManager instance;
    private final Context context;

    private AlarmSyncManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AlarmSyncManager getInstance(Context context) {
        // Rebuilt when the caller's application context differs from the stored one, so the
        // returned instance always wraps the caller's application context.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AlarmSyncManager(context);
        }
        return instance;
    }

    public void notifyDataChanged(int id, int flag, int lineType, int subCatId) {
        if (subCatId != 8002) {
            // Takes flag first and id second, the same order CalendarUtils.onSyncFinished uses.
            ReminderManager.getInstance(context).onNoticeChanged(flag, id);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("lastChange", System.currentTimeMillis()).apply();
    }

    public void onDataChanged(int id, int flag, int lineType, int subCatId) {
        notifyDataChanged(id, flag, lineType, subCatId);
    }

    public void recordChange(int id, int flag, int lineType, int subCatId) {
        notifyDataChanged(id, flag, lineType, subCatId);
    }

    public void updateAlarm(int id, int flag, int lineType, int subCatId) {
        notifyDataChanged(id, flag, lineType, subCatId);
    }
}
