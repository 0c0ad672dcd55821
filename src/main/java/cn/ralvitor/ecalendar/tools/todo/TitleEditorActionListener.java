package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.widget.TextView;

/** Enter in the title moves on to the sub-item line. */
class TitleEditorActionListener implements TextView.OnEditorActionListener {
	private final TodoEditActivity activity;

	TitleEditorActionListener(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.isModified = true;
		activity.contentEdit.requestFocus();
		return true;
	}
}
