/*
 * Saves the week-start setting each time the switch flips.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.CompoundButton;

/** Checked: weeks start on Monday (1); unchecked: on Sunday (0). */
class WeekFirstCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    WeekFirstCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is written immediately on every change, and nothing else on the activity is
        // updated here.
        activity.settingsManager.setWeekStart(isChecked ? 1 : 0);
    }
}
