package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** Shows the repeat picked on the editors: a weekly one by its weekdays, the others by name. */
class NoticeHandler extends Handler {
	private CustomNoticeActivity custom;

	NoticeHandler(CustomNoticeActivity activity) {
		super(Looper.getMainLooper());
		custom = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (custom != null) {
			if (msg.what == 3) {
				custom.recycleView.setText(CalendarUtils.getCycleWeekText(Integer.parseInt(new String(custom.weekBits), 2)));
			} else if (msg.what == 4) {
				custom.recycleView.setText(custom.cycleNames[custom.noticeBean.cycle]);
			}
		}
	}
}
