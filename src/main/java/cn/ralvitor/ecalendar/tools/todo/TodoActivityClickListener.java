package cn.ralvitor.ecalendar.tools.todo;

import android.content.Intent;
import android.view.View;

/** Back leaves the screen; add opens the todo editor, whose save refreshes the list (request 3). */
class TodoActivityClickListener implements View.OnClickListener {
	private final TodoActivity activity;

	TodoActivityClickListener(TodoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.exitActivity();
		} else if (v == activity.addButton) {
			activity.startActivityForResult(new Intent(activity, TodoEditActivity.class), 3);
		}
	}
}
