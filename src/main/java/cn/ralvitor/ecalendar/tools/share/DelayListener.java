/*
 * Marks a delayed send as wanted and shows the picked time on the activity's delay button as
 * two-digit hour and minute, so 9 and 5 give "09:05"; the text argument is ignored.
 */
package cn.ralvitor.ecalendar.tools.share;

import java.util.Locale;

import cn.ralvitor.ecalendar.common.MessageDialog;

/** 选好延时发送的时刻: 按钮显示该时刻 */
class DelayListener implements MessageDialog.Listener {
    private final ShareToSnsActivity activity;

    DelayListener(ShareToSnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String text, int hour, int minute) {
        activity.hasDelay = true;
        activity.delayButton.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
    }
}
