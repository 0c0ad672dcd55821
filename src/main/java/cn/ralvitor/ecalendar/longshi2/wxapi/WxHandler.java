/*
 * Treats every message, whatever its what value, as a failed WeChat login: it clears the
 * pending-login flags of both login screens so they stop waiting, shows the unknown-error toast
 * and finishes the entry activity.
 */
package cn.ralvitor.ecalendar.longshi2.wxapi;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.ReLoginAcitivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

/** 0 换取凭据失败: 登录页不再等微信结果 */
class WxHandler extends Handler {
    private final WXEntryActivity activity;

    WxHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        RegistAndLoginActivity.pendingOauthResume = false;
        ReLoginAcitivity.wxLoginPending = false;
        CalendarUtils.showToast(activity, R.string.errcode_unknown);
        activity.finish();
    }
}
