/*
 * Stores the picked advance on the DIY editor's event and shows its label in both the advance view
 * and the notice-time view.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceListener;

/** Row i of R.array.notice_name_arr: 0 no ring, else ring ahead by getAdvanceTime(i). */
class AlarmAdvanceCallback implements AlarmAdvanceListener {
	private final DiyNoticeActivity activity;

	AlarmAdvanceCallback(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdvanceChanged(int index) {
		EcalendarTableCustomNoticeBean n = activity.event;
		n.isRing = index == 0 ? 0 : 2;
		n.advance = n.getAdvanceTime(index);
		// The label comes from the stored advance value through getAlarmName, not straight from
		// the index.
		activity.advanceText.setText(n.getAlarmName(n.advance, activity.noticeNames));
		activity.noticeTimeText.setText(n.getAlarmName(n.advance, activity.noticeNames));
	}
}
