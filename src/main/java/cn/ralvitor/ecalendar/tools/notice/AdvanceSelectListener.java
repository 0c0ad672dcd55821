/*
 * Applies a picked advance index to whichever editor built this listener, whether it comes from a
 * dialog list or from the advance wheel.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.DialogInterface;

import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceListener;

/** Row i of R.array.notice_name_arr: 0 no reminder, else ring ahead by the bean's getAdvanceTime(i). */
class AdvanceSelectListener implements AlarmAdvanceListener, DialogInterface.OnClickListener {
	/**
	 * A blank bean kept only to look up getAdvanceTime for an index.
	 */
	private static final EcalendarTableCustomNoticeBean TIMES = new EcalendarTableCustomNoticeBean();
	private CustomNoticeActivity custom;
	private AlarmAdvanceCallback diy;
	/**
	 * Each constructor sets just one of custom, diy and monthCycle, and onAdvanceChanged checks
	 * them in that order.
	 */
	private MonthCycleActivity monthCycle;

	AdvanceSelectListener(CustomNoticeActivity activity) {
		custom = activity;
	}

	AdvanceSelectListener(MonthCycleActivity activity) {
		monthCycle = activity;
	}

	AdvanceSelectListener(DiyNoticeActivity activity) {
		diy = new AlarmAdvanceCallback(activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		onAdvanceChanged(which);
	}

	@Override
	public void onAdvanceChanged(int index) {
		if (custom != null) {
			custom.noticeBean.isRing = index == 0 ? 0 : 2;
			custom.noticeBean.advance = TIMES.getAdvanceTime(index);
			custom.advanceTimeView.setText(custom.noticeNames[index]);
		} else if (diy != null) {
			diy.onAdvanceChanged(index);
		} else {
			monthCycle.noticedata.isRing = index == 0 ? 0 : 2;
			// The month cycle editor converts the index itself and also refreshes its next-time
			// text.
			monthCycle.noticedata.advance = monthCycle.indexToAdvance(index);
			monthCycle.advanceText.setText(monthCycle.noticeNames[index]);
			monthCycle.updateNextTimeText();
		}
	}
}
