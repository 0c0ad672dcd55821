/*
 * Handles UserInfoSettingsActivity's messages, branching on what and obj. The order of the checks
 * matters. Code 14 is handled before the null-obj test, so a logout prompt needs no obj. Codes 1
 * and 2 that arrive with a null obj show a network error toast instead.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

/** 14: asks to log out (the prompt under "msg"); 1: the edits were saved (obj the profile or null); 2: the avatar was. */
class UserInfoHandler extends Handler {
    private final UserInfoSettingsActivity activity;

    UserInfoHandler(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 14) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitleText(activity.getString(R.string.notice));
            dialog.setMessage(msg.getData().getString("msg"));
            dialog.setPositiveButton(activity.getString(R.string.btn_ok), v -> {
                // Confirming clears the stored account with four empty strings and closes the
                // screen. Cancel only dismisses the dialog.
                SyncManager.getInstance(activity).setAccount("", "", "", "");
                activity.finish();
            });
            dialog.setNegativeButton(activity.getString(R.string.btn_cancel), null);
            dialog.show();
        } else if (msg.obj == null) {
            CalendarUtils.showToast(activity, R.string.netException);
        } else if (msg.what == 1) {
            activity.infoChanged = false;
            activity.finish();
        } else if (msg.what == 2) {
            // For code 2, obj must be the profile JSON string. It is parsed into userAccount, then
            // the avatar reloads from the new user_logo with person_default as the placeholder.
            activity.userAccount.stringToBean((String) msg.obj, "");
            activity.avatarImage.loadImage(activity.userAccount.user_logo, R.drawable.person_default);
        }
    }
}
