package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Shows the repeat picked on the editors: a weekly one (3 on the birthday editor, 1 on the others)
 * by its weekdays, the others by name or date.
 */
class NoticeHandler extends Handler {
	private CustomNoticeActivity custom;
	private ByTimeNoticeActivity byTime;

	NoticeHandler(CustomNoticeActivity activity) {
		super(Looper.getMainLooper());
		custom = activity;
	}

	NoticeHandler(ByTimeNoticeActivity activity) {
		super(Looper.getMainLooper());
		byTime = activity;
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
		if (byTime != null) {
			EcalendarTableCustomNoticeBean n = byTime.notice;
			byTime.selectDateView.setText(n.getYearAndMonth());
			byTime.selectTimeView.setText(n.getHourAndMinute());
			byTime.dayWeekView.setText(n.getWeek(n.syear, n.smonth, n.sdate));
			String day = msg.what == 1 ? CalendarUtils.getCycleWeekText(n.cycleWeek) : n.getYearAndMonth();
			byTime.datetimeView.setText(day + " " + n.getHourAndMinute());
			byTime.updateNextDateText();
		}
	}
}
