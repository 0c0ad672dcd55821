package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.widget.TextView;

/** Enter on the sub-item line adds it to the list. */
class SubItemEditorActionListener implements TextView.OnEditorActionListener {
	private final TodoEditActivity activity;

	SubItemEditorActionListener(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.addItem(activity.contentEdit.getText().toString().trim());
		return true;
	}
}
