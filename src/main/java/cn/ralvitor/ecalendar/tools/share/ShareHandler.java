package cn.ralvitor.ecalendar.tools.share;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 1 提示 obj, 2 发送中, 3 已发出 (关闭), 4 没发出, 5 登录失败, 10 超过 140 字 */
class ShareHandler extends Handler {
    private final ShareToSnsActivity a;

    ShareHandler(ShareToSnsActivity activity) {
        a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                CalendarUtils.showToastText(a, (String) msg.obj);
                break;
            case 2:
                CalendarUtils.showToast(a, R.string.share_sending);
                break;
            case 3:
                CalendarUtils.showToast(a, R.string.share_success);
                a.finish();
                break;
            case 4:
                CalendarUtils.showToast(a, R.string.share_fail);
                break;
            case 5:
                CalendarUtils.showToast(a, R.string.connectServerFailed);
                break;
            case 10:
                CalendarUtils.showToast(a, R.string.share_too_long);
                break;
        }
    }
}
