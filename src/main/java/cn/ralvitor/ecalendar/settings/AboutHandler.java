/*
 * Shows CheckUpdateThread's answer on the about screen. Message 0 carries a VersionInfo: it is
 * stored on the activity, the new-version labels are shown with its version string, and the
 * version dialog opens.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.update.VersionInfo;

/** Shows the update check's answer (see CheckUpdateThread). */
class AboutHandler extends Handler {
    private final AboutActivity activity;

    AboutHandler(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.versionInfo = (VersionInfo) msg.obj;
            activity.newVersionText.setVisibility(View.VISIBLE);
            activity.newVersionCodeText.setVisibility(View.VISIBLE);
            activity.newVersionCodeText.setText(activity.versionInfo.version);
            activity.showVersionDialog();
        } else {
            // Message 1 means up to date and shows settingsActivity_7. Any other code, such as 2,
            // shows the network error toast.
            CalendarUtils.showToast(activity, msg.what == 1 ? R.string.settingsActivity_7 : R.string.netException);
        }
    }
}
