/*
 * Does the same history read as the selector, but for the place editor: the parsed list goes out
 * as message 1.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.ContactDatabase;

/** Loads the places used before (message 1). */
public class LoadHistoryThread extends Thread {
    private final TaskPlaceEditActivity activity;
    private final Context context;

    public LoadHistoryThread(TaskPlaceEditActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // Keyed by placeCache.getKey(), the same key that PlaceHelper and FooterClickListener save
        // under.
        Cursor cursor = ContactDatabase.getInstance(context).query(activity.placeCache.getKey());
        // No row yields "[]", so the handler gets an empty list and hides the footer.
        String json = cursor.moveToFirst() ? cursor.getString(2) : "[]";
        cursor.close();
        // Parsing happens on this worker thread.
        activity.handler.obtainMessage(1, activity.parsePlaces(json)).sendToTarget();
    }
}
