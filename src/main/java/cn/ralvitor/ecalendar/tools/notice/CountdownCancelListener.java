package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/** "Cancel" on the empty-title dialog: leaves the editor without saving. */
class CountdownCancelListener implements View.OnClickListener {
	private final AddFestivalActivity activity;

	CountdownCancelListener(AddFestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitActivity();
	}
}
