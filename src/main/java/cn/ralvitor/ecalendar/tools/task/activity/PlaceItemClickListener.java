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
        SelectPlaceActivity a = activity;
        if (!a.isSearching) {
            if (position >= a.historyPlaces.places.size()) return;
            ContactBean used = a.historyPlaces.places.get(position);
            a.searchResults.places.clear();
            a.searchResults.places.add(used);
            position = 0;
        } else if (position >= a.searchResults.places.size()) {
            return;
        }
        a.finishWithLocation(false, position);
    }
}
