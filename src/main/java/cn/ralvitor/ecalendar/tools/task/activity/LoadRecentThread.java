/*
 * Reads the selector's place history from the database and posts its raw JSON.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.ContactDatabase;

/** Loads the places used before (message 3). */
public class LoadRecentThread extends Thread {
    private final TaskPlaceSelectActivity activity;

    public LoadRecentThread(TaskPlaceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cursor cursor = ContactDatabase.getInstance(activity).query(activity.historyPlaces.getKey());
        // Column 2 holds the JSON; no row gives "[]".
        String json = cursor.moveToFirst() ? cursor.getString(2) : "[]";
        cursor.close();
        // Unlike the other loaders, obj is the unparsed string, and the handler must parse it.
        activity.handler.obtainMessage(3, json).sendToTarget();
    }
}
