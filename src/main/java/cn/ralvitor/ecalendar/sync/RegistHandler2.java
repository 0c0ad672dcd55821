/*
 * Handles the RegistAndLoginActivity messages. It shows a loading view while a request runs,
 * finishes with RESULT_OK on success, shows toasts for failures, refreshes the unsynced count, and
 * shows the last-login hint.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 0 登录中, 1 取消, 2 登录成功, 3 账号或密码错, 4 连不上服务器, 5 刷新未同步数, 11 显示上次登录方式 */
class RegistHandler2 extends Handler {
    private final RegistAndLoginActivity activity;

    RegistHandler2(RegistAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The loading text is set on every 0, so it shows the login wording even if it was
                // changed before.
                activity.loadingView.setText(activity.getString(R.string.login_ing_text));
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.hideLoading();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 3:
                activity.hideLoading();
                CalendarUtils.showToast(activity, R.string.wrongPassword);
                break;
            case 4:
                activity.hideLoading();
                CalendarUtils.showToast(activity, R.string.connectServerFailed);
                break;
            // Code 5 leaves the loading view alone, so a count refresh does not interrupt a login
            // in progress.
            case 5:
                activity.refreshSyncCount();
                break;
            case 11:
                activity.reloginText.setVisibility(View.VISIBLE);
                break;
            // Covers 1 (cancel) and any unknown code, so the loading view is never left showing.
            default:
                activity.hideLoading();
        }
    }
}
