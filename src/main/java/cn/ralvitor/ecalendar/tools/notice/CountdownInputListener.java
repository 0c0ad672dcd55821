package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** "Enter it" on the empty-title dialog: back to the title field. */
class CountdownInputListener implements View.OnClickListener {
	private final AddFestivalActivity activity;

	CountdownInputListener(AddFestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.countdownTitleEdit.requestFocus();
		CalendarUtils.showInput(activity.countdownTitleEdit);
	}
}
