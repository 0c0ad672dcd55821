/*
 * Reads the selector's saved places from the database on a worker thread, parses them, and posts
 * the list as message 3.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.ContactDatabase;

/** Loads the places used before (message 3). */
public class HistoryLoadThread extends Thread {
    private final SelectPlaceActivity activity;
    private final Context context;

    public HistoryLoadThread(SelectPlaceActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        Cursor cursor = ContactDatabase.getInstance(context).query(activity.historyPlaces.getRecordKey());
        // Column 2 holds the JSON; with no row, "[]" yields an empty list.
        String json = cursor.moveToFirst() ? cursor.getString(2) : "[]";
        // Closed before posting, once the string has been read.
        cursor.close();
        // parsePlaces runs here, off the main thread.
        activity.handler.obtainMessage(3, activity.parsePlaces(json)).sendToTarget();
    }
}
