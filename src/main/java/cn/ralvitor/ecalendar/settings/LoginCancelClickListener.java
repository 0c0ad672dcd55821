package cn.ralvitor.ecalendar.settings;

import android.view.View;

/** The dialog closes itself; nothing else to do. */
class LoginCancelClickListener implements View.OnClickListener {
    LoginCancelClickListener(SettingsActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
