/*
 * Closes the user info screen directly, without starting the account sync, so edited values held
 * on the activity are not sent.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

/** Leaves without saving the edits. */
class CancelExitListener implements View.OnClickListener {
    private final UserInfoSettingsActivity activity;

    CancelExitListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
