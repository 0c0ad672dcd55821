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
        TaskPlaceSelectActivity a = activity;
        if (a.pageIndex == 0) {
            if (position >= a.historyPlaces.items.size()) return;
            a.searchResults.items.clear();
            a.searchResults.items.add(a.historyPlaces.items.get(position));
            position = 0;
        } else if (position >= a.searchResults.items.size()) {
            return;
        }
        a.confirmSelection(false, position);
    }
}
