/*
 * Opens the registration and sign-in screen from the settings prompt; the settings screen is not
 * finished and stays beneath it.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

class LoginNowClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    LoginNowClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RegistAndLoginActivity.class));
    }
}
