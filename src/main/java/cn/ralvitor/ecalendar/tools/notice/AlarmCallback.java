/*
 * Stores the picked advance on the timed reminder, shows its label in two views and then refreshes
 * the next-date text.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceListener;

/** Row i of R.array.notice_name_arr: 0 no ring, else ring ahead by getAdvanceTime(i). */
class AlarmCallback implements AlarmAdvanceListener {
	private final ByTimeNoticeActivity activity;

	AlarmCallback(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdvanceChanged(int index) {
		EcalendarTableCustomNoticeBean n = activity.notice;
		n.isRing = index == 0 ? 0 : 2;
		n.advance = n.getAdvanceTime(index);
		activity.advanceView.setText(n.getAlarmName(n.advance, activity.noticeNames));
		activity.noticeTimeView.setText(n.getAlarmName(n.advance, activity.noticeNames));
		// Called last, once isRing and advance hold their new values.
		activity.updateNextDateText();
	}
}
