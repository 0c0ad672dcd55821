package cn.ralvitor.ecalendar.settings;

import android.view.View;

/** The dialog closes itself; nothing else to do. */
class ClearCacheCancelListener implements View.OnClickListener {
    ClearCacheCancelListener(SettingsActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
