/*
 * Opens DreamSecondActivity for the tapped row, passing the category's id and name plus the row's
 * id, position and text. The position selects the row in the next screen's drawer, so ids and
 * contents must stay parallel to the list rows.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Opens the chosen dream of the category, with its neighbours in the drawer. */
class DreamTabItemListener implements AdapterView.OnItemClickListener {
    private final DreamSecondTabActivity activity;

    DreamTabItemListener(DreamSecondTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, DreamSecondActivity.class);
        intent.putExtra("firstName", activity.firstName);
        intent.putExtra("firstId", activity.firstId);
        intent.putExtra("secondId", activity.ids.get(position));
        intent.putExtra("secondPosition", position);
        intent.putExtra("secondName", activity.contents.get(position));
        activity.startActivity(intent);
    }
}
