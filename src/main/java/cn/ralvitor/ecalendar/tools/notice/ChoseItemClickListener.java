/*
 * Toggles the selected flag of the tapped entry in the activity's items and tells the adapter to
 * redraw, so a second tap undoes the first.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

class ChoseItemClickListener implements AdapterView.OnItemClickListener {
    private final NoticeAddChoseActivity activity;

    ChoseItemClickListener(NoticeAddChoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.items.get(position).selected = !activity.items.get(position).selected;
        activity.adapter.notifyDataSetChanged();
    }
}
