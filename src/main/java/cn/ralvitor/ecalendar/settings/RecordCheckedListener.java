/*
 * Passes the switch's new checked state straight to setRecordEnabled on every change.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.CompoundButton;

class RecordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    RecordCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settingsManager.setRecordEnabled(isChecked);
    }
}
