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
        TaskPlaceSelectActivity a = activity;
        a.historyPlaces.items.clear();
        a.historyMap.clear();
        ContactDatabase.getInstance(a).saveRecord(a.historyPlaces.getKey(), a.historyPlaces.getData(), System.currentTimeMillis());
        a.resultList.removeFooterView(a.extraFooterView);
        a.resultList.setAdapter(new PlaceSearchAdapter(a, a.historyPlaces.items));
    }
}
