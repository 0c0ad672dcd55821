/*
 * Flips the checked flag at the tapped position and redraws the list; the position indexes
 * checkedStates directly, so list rows must line up with the array.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AdapterView;

/** Tapping a guide row ticks or unticks it for the import. */
public class GuideItemClickListener implements AdapterView.OnItemClickListener {
    private final GuideDataImportActivity activity;

    public GuideItemClickListener(GuideDataImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.checkedStates[position] = !activity.checkedStates[position];
        activity.refreshList();
    }
}
