package cn.ralvitor.ecalendar.tools.notice;

import android.content.DialogInterface;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;

/** Row i of the cycle list is repeat code i; weekly starts on the reminder's own weekday. */
class CycleItemListener implements DialogInterface.OnClickListener {
	private final ByTimeNoticeActivity activity;

	CycleItemListener(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EcalendarTableCustomNoticeBean n = activity.notice;
		n.cycle = which;
		if (which == 3 && Integer.bitCount(n.cycleWeek & 0x7f) != 1) {
			Calendar c = Calendar.getInstance();
			c.set(n.syear, n.smonth - 1, n.sdate);
			n.cycleWeek = 64 >> ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
		}
		activity.setRecycleType(which);
		activity.handler.sendEmptyMessage(which == 3 ? 1 : 2);
	}
}
