/*
 * Clears the place selector's history in memory and in the database, then redraws the list empty.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.manager.ContactDatabase;

/** The footer under the places used before clears them. */
public class FooterButtonListener implements View.OnClickListener {
    private final TaskPlaceSelectActivity activity;

    public FooterButtonListener(TaskPlaceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.historyPlaces.items.clear();
        activity.historyMap.clear();
        // Saving the emptied list under the same key with a fresh timestamp keeps it cleared after
        // the screen is reopened.
        ContactDatabase.getInstance(activity).saveRecord(activity.historyPlaces.getKey(), activity.historyPlaces.getData(), System.currentTimeMillis());
        // The footer is removed first, then a new adapter is bound to the now-empty list.
        activity.resultList.removeFooterView(activity.extraFooterView);
        activity.resultList.setAdapter(new PlaceSearchAdapter(activity, activity.historyPlaces.items));
    }
}
