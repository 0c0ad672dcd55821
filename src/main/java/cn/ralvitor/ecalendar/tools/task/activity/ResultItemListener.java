/*
 * Routes taps in the place list to confirmSelection with an index into the search results, first
 * copying a history place there when page 0 shows.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

/** Picking a found place, or one used before, returns it to the caller. */
public class ResultItemListener implements AdapterView.OnItemClickListener {
    private final TaskPlaceSelectActivity activity;

    public ResultItemListener(TaskPlaceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.pageIndex == 0) {
            // Footer rows lie past the items and are ignored.
            if (position >= activity.historyPlaces.items.size()) return;
            activity.searchResults.items.clear();
            activity.searchResults.items.add(activity.historyPlaces.items.get(position));
            // The copied place is now the only search result.
            position = 0;
        } else if (position >= activity.searchResults.items.size()) {
            return;
        }
        activity.confirmSelection(false, position);
    }
}
