/*
 * A tap on a row of the configure screen's note list records both the row index and that note's id
 * as the note to use.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

/** The tapped note becomes the widget's note. */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final ConfigureNote2x2Activity activity;

    ListItemClickListener(ConfigureNote2x2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps beyond the loaded notes, such as on a footer row, are ignored so that get never
        // goes out of range.
        if (position >= activity.recordAdapter.dataList.size()) return;
        activity.selectionIndex = position;
        activity.editingNoteId = activity.recordAdapter.dataList.get(position).id;
    }
}
