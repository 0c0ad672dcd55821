/*
 * Starts the background account sync with the activity's stored context. This listener does not
 * finish the screen itself.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

/** Saves the edits, then leaves (see UserInfoHandler, message 1). */
class ConfirmExitListener implements View.OnClickListener {
    private final UserInfoSettingsActivity activity;

    ConfirmExitListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.syncAccountInBackground(activity.context);
    }
}
