/*
 * Turns a tapped row of my posts into an opened post screen, passing the post id as the string
 * extra tid.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Tapping one of my posts opens it (the list has a one-row header). */
public class ThreadItemClickListener implements AdapterView.OnItemClickListener {
    private final LifeMyThreadActivity activity;

    public ThreadItemClickListener(LifeMyThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions; taps on them or past the items give an out-of-range index
        // and do nothing.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index < 0 || index >= activity.items.size()) return;
        activity.startActivity(new Intent(activity, LifeDetailsActivity.class)
                .putExtra("tid", String.valueOf(activity.items.get(index).id)));
    }
}
