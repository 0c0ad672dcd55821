/*
 * Applies a tapped repeat option to the setting screen: it stores the row as repeatType, shows its
 * label and refreshes the time-to-ring text.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.view.View;
import android.widget.AdapterView;

/** Picks a repeat mode; the last one (custom weekdays) opens the weekday dialog. */
class RepeatSelectListener implements AdapterView.OnItemClickListener {
    private final AlarmSettingActivity activity;

    RepeatSelectListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 4 does not set repeatType here; the weekday dialog's OK sets it to 4, and only when
        // a day is checked.
        if (position == 4) {
            activity.showWeekDialog();
            return;
        }
        activity.repeatType = position;
        activity.repeatView.setText(activity.repeatOptions[position]);
        activity.updateTimingText();
    }
}
