/*
 * Routes a tap to finishWithLocation with an index into searchResults.places, whichever list is
 * showing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.ContactBean;

/** Picking a found place, or one used before, returns it to the caller. */
public class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectPlaceActivity activity;

    public PlaceItemClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.isSearching) {
            // Taps past the end hit the footer row and are ignored.
            if (position >= activity.historyPlaces.places.size()) return;
            ContactBean used = activity.historyPlaces.places.get(position);
            // The history entry becomes the only search result, at index 0, so finishWithLocation
            // reads the same list either way; earlier search results are discarded.
            activity.searchResults.places.clear();
            activity.searchResults.places.add(used);
            position = 0;
        } else if (position >= activity.searchResults.places.size()) {
            return;
        }
        activity.finishWithLocation(false, position);
    }
}
