/*
 * When the clear-cache dialog is confirmed, shows the settings screen's deleting text and then
 * starts the activity's worker thread.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

class ClearCacheConfirmListener implements View.OnClickListener {
    private final SettingsActivity activity;

    ClearCacheConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteNowText.setVisibility(View.VISIBLE);
        activity.startWorkerThread();
    }
}
