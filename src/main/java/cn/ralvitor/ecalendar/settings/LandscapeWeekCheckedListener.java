/*
 * Saves the landscape week switch through the settings manager on every change, stored as 1 when
 * checked and 0 when cleared.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.CompoundButton;

class LandscapeWeekCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    LandscapeWeekCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settingsManager.setLandscapeWeek(isChecked ? 1 : 0);
    }
}
