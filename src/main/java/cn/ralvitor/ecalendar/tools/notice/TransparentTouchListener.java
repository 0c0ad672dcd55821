package cn.ralvitor.ecalendar.tools.notice;

import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** A touch outside the form closes the keyboard; the touch goes on to the views below. */
class TransparentTouchListener implements View.OnTouchListener {
	private final AddFestivalActivity activity;

	TransparentTouchListener(AddFestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.keyboardShowing) {
			CalendarUtils.hideInput(activity.birthdayNameEdit);
			CalendarUtils.hideInput(activity.memorialTitleEdit);
			CalendarUtils.hideInput(activity.countdownTitleEdit);
		}
		return false;
	}
}
