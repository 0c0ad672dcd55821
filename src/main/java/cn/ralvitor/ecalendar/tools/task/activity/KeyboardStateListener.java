package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.tools.task.ResizeRelativeLayout;

/** The list's "more" footer is hidden while the keyboard is up. */
class KeyboardStateListener implements ResizeRelativeLayout.KbdStateListener {
	private final SelectPlaceActivity activity;

	KeyboardStateListener(SelectPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKbdStateChanged(int state) {
		activity.footLayout.setVisibility(state == ResizeRelativeLayout.KbdStateListener.KBD_STATE_SHOWN ? View.GONE : View.VISIBLE);
	}
}
