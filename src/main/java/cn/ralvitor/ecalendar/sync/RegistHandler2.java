package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 0 登录中, 1 取消, 2 登录成功, 3 账号或密码错, 4 连不上服务器, 5 刷新未同步数, 11 显示上次登录方式 */
class RegistHandler2 extends Handler {
    private final RegistAndLoginActivity a;

    RegistHandler2(RegistAndLoginActivity activity) {
        a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                a.loadingView.setText(a.getString(R.string.login_ing_text));
                a.loadingView.setVisibility(View.VISIBLE);
                break;
            case 2:
                a.hideLoading();
                a.setResult(Activity.RESULT_OK);
                a.finish();
                break;
            case 3:
                a.hideLoading();
                CalendarUtils.showToast(a, R.string.wrongPassword);
                break;
            case 4:
                a.hideLoading();
                CalendarUtils.showToast(a, R.string.connectServerFailed);
                break;
            case 5:
                a.refreshSyncCount();
                break;
            case 11:
                a.reloginText.setVisibility(View.VISIBLE);
                break;
            default:
                a.hideLoading();
        }
    }
}
