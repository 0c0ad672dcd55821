package cn.ralvitor.ecalendar.tools.share;

import java.util.Locale;

import cn.ralvitor.ecalendar.common.MessageDialog;

/** 选好延时发送的时刻: 按钮显示该时刻 */
class DelayListener implements MessageDialog.Listener {
    private final ShareToSnsActivity a;

    DelayListener(ShareToSnsActivity activity) {
        a = activity;
    }

    @Override
    public void onConfirm(String text, int hour, int minute) {
        a.hasDelay = true;
        a.delayButton.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
    }
}
