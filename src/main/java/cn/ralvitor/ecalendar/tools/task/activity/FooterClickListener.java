/*
 * Clears the place editor's history in memory and in storage, then redraws it through the handler.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.manager.ContactDatabase;

/** The footer under the places used before clears them. */
public class FooterClickListener implements View.OnClickListener {
    private final TaskPlaceEditActivity activity;

    public FooterClickListener(TaskPlaceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.placeCache.items.clear();
        activity.historyMap.clear();
        ContactDatabase.getInstance(activity).saveRecord(activity.placeCache.getKey(), activity.placeCache.getData(), System.currentTimeMillis());
        // Sends placeCache.items itself; PlaceEditHandler detects this and skips copying the list
        // onto itself, which would otherwise clear it first.
        activity.handler.obtainMessage(1, activity.placeCache.items).sendToTarget();
    }
}
