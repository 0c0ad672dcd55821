/*
 * Turns the share screen's numbered messages into toasts on the looper of the thread that created
 * it. Message 1 shows the String carried in obj, message 3 also closes the activity, and unknown
 * codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 1 提示 obj, 2 发送中, 3 已发出 (关闭), 4 没发出, 5 登录失败, 10 超过 140 字 */
class ShareHandler extends Handler {
    private final ShareToSnsActivity activity;

    ShareHandler(ShareToSnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                CalendarUtils.showToastText(activity, (String) msg.obj);
                break;
            case 2:
                CalendarUtils.showToast(activity, R.string.share_sending);
                break;
            // Only a sent share closes the screen; every other message leaves it open.
            case 3:
                CalendarUtils.showToast(activity, R.string.share_success);
                activity.finish();
                break;
            case 4:
                CalendarUtils.showToast(activity, R.string.share_fail);
                break;
            case 5:
                CalendarUtils.showToast(activity, R.string.connectServerFailed);
                break;
            case 10:
                CalendarUtils.showToast(activity, R.string.share_too_long);
                break;
        }
    }
}
