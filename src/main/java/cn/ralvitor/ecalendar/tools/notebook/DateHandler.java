/*
 * Main-looper handler for the notice-date screen. 2000 copies the activity's advanceStr into the
 * notice view. 2001 parses obj into a RepeatSettingBean and shows its text.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.RepeatSettingBean;

/** 2000: the reminder advance was picked; 2001: the repeat was picked (its bean string in obj). */
class DateHandler extends Handler {
    private final SettingNoticeDateActivity activity;

    DateHandler(SettingNoticeDateActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2000) {
            activity.noticeView.setText(activity.advanceStr);
        } else if (msg.what == 2001) {
            activity.repeatBean = new RepeatSettingBean().stringToBean((String) msg.obj);
            // If stringToBean returns null, the view shows 提醒一次 instead of the stop and cycle
            // text.
            activity.replyView.setText(activity.repeatBean != null
                    ? activity.repeatBean.stopStr + " " + activity.repeatBean.cycleStr : "提醒一次");
        }
    }
}
