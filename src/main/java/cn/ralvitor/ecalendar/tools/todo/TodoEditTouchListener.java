package cn.ralvitor.ecalendar.tools.todo;

import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** A touch on the transparent layer puts the keyboard away. */
class TodoEditTouchListener implements View.OnTouchListener {
	private final TodoEditActivity activity;

	TodoEditTouchListener(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		CalendarUtils.hideSoftKeyboard(activity.titleEdit);
		return false;
	}
}
