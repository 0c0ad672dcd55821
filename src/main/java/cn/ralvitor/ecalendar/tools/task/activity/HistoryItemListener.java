/*
 * Finishes the place editor with a tapped history entry through PlaceHelper.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.ContactBean;

/** Picking a place used before returns it to the caller. */
public class HistoryItemListener implements AdapterView.OnItemClickListener {
    private final TaskPlaceEditActivity activity;

    public HistoryItemListener(TaskPlaceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the list belong to the footer row and are ignored.
        if (position >= activity.placeCache.items.size()) return;
        ContactBean place = activity.placeCache.items.get(position);
        // The helper is created on first use and kept on the activity; message 1011 uses the same
        // one.
        if (activity.helper == null) activity.helper = new PlaceHelper(activity);
        // The address is already in historyMap, so PlaceHelper does not add it to history again.
        activity.helper.finish(place.address, place.x, place.y);
    }
}
