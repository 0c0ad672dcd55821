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
        TaskPlaceEditActivity a = activity;
        if (position >= a.placeCache.items.size()) return;
        ContactBean place = a.placeCache.items.get(position);
        if (a.helper == null) a.helper = new PlaceHelper(a);
        a.helper.finish(place.address, place.x, place.y);
    }
}
