/*
 * Base for TaskDataManager answers: it keeps the activity whose runOnUiThread delivers them, and
 * both answer methods do nothing unless overridden.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.app.Activity;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEvent;

import java.util.ArrayList;

/** Answers of TaskDataManager, delivered on the activity's main thread. */
public abstract class QueryCallback {
    protected final Activity activity;

    protected QueryCallback(Activity context) {
        activity = context;
    }

    public void onQueryCalendars(ArrayList<CalendarBean> calendars) {
    }

    public void onQueryEventData(ArrayList<SystemEvent> data) {
    }
}
