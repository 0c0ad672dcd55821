/*
 * Adds the sub-item line's trimmed text to the list when Enter is released.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.view.View;

class SubItemKeyListener implements View.OnKeyListener {
	private final TodoEditActivity activity;

	SubItemKeyListener(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			activity.addItem(activity.contentEdit.getText().toString().trim());
		}
		// Both Enter down and Enter up are consumed, so one press adds once.
		return true;
	}
}
