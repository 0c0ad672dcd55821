package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.view.View;

class TitleKeyListener implements View.OnKeyListener {
	private final TodoEditActivity activity;

	TitleKeyListener(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		activity.isModified = true;
		// Returning false lets every other key still reach the title field.
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		activity.contentEdit.requestFocus();
		return true;
	}
}
