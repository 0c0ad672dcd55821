/*
 * Routes a repeat pick to the custom or the DIY editor. Row 3 only opens the weekday chooser and
 * leaves cycle for that chooser to set; other rows store the cycle and message the editor's
 * handler.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.DialogInterface;

/** Row i of the cycle list is repeat code i; 3 (weekly) opens the weekday choice. */
class CycleSelectListener implements DialogInterface.OnClickListener {
	private CustomNoticeActivity custom;
	private DiyNoticeActivity diy;

	CycleSelectListener(CustomNoticeActivity activity) {
		custom = activity;
	}

	CycleSelectListener(DiyNoticeActivity activity) {
		diy = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (custom != null) {
			if (which == 3) {
				custom.showWeekDialog();
			} else {
				custom.noticeBean.cycle = which;
				custom.handler.sendEmptyMessage(4);
			}
		} else if (which == 3) {
			diy.showWeekPicker();
		} else {
			diy.event.cycle = which;
			diy.setNoticeType(which);
			// The DIY editor updates its type first and gets message 2; the custom editor gets
			// message 4.
			diy.handler.sendEmptyMessage(2);
		}
	}
}
