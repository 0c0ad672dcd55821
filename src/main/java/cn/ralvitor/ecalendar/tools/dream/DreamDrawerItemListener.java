/*
 * Moves the selected flag from the previously shown item to the tapped one and records the item's
 * id and name on the activity. It then retitles the page, reloads the contents, posts message 1 so
 * the handler redraws both lists, and toggles the drawer.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.view.View;
import android.widget.AdapterView;

/** Shows the dream picked in the drawer and closes the drawer. */
class DreamDrawerItemListener implements AdapterView.OnItemClickListener {
    private final DreamSecondActivity activity;

    DreamDrawerItemListener(DreamSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.items.get(activity.secondPosition).selected = false;
        activity.items.get(position).selected = true;
        activity.secondPosition = position;
        activity.parentId = activity.secondIds.get(position);
        activity.secondName = activity.items.get(position).name;
        activity.titleView.setText(activity.secondName);
        activity.loadContents(activity.parentId);
        activity.handler.sendEmptyMessage(1);
        activity.toggleDrawer();
    }
}
