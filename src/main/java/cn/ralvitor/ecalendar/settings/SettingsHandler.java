/*
 * Applies background results to the settings screen on the handler's thread. Codes 0 and 1 both
 * refresh the version text but open different tip dialogs, code 2 only shows a network-error
 * toast, and codes outside 0 to 3 do nothing.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.update.VersionInfo;

/** 0/1/2: the update check's answer (see CheckUpdateThread); 3: the cache was cleared, obj its size. */
class SettingsHandler extends Handler {
    private final SettingsActivity activity;

    SettingsHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The VersionInfo is stored on the activity before showTipDialog(2), so it is
                // already in place when that dialog opens.
                activity.noticeDialog = (VersionInfo) msg.obj;
                activity.updateVersionText();
                activity.showTipDialog(2);
                break;
            case 1:
                activity.updateVersionText();
                activity.showTipDialog(1);
                break;
            case 2:
                CalendarUtils.showToast(activity, R.string.netException);
                break;
            case 3:
                activity.deleteNowText.setVisibility(View.GONE);
                activity.cacheSizeText.setText((String) msg.obj);
                break;
        }
    }
}
