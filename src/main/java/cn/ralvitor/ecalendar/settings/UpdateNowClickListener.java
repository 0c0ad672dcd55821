/*
 * Click handler that only forwards to SettingsActivity.showNoticeDialog and ignores the tapped
 * view.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

class UpdateNowClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    UpdateNowClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showNoticeDialog();
    }
}
