/*
 * Makes the tapped position both the current and the selected festival type and saves it in the
 * settings. It then redraws the list through the adapter.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

/** Stores the picked festival set. */
class FestivalItemClickListener implements AdapterView.OnItemClickListener {
    private final ImportFestivalActivity activity;

    FestivalItemClickListener(ImportFestivalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.currentType = activity.selectedIndex = position;
        activity.settings.setFestivalType(position);
        activity.festivalAdapter.notifyDataSetChanged();
    }
}
