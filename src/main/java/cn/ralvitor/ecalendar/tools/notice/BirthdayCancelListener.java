package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/** "Cancel" on the empty-title dialog: leaves the editor without saving. */
class BirthdayCancelListener implements View.OnClickListener {
	private final AddFestivalActivity activity;

	BirthdayCancelListener(AddFestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitActivity();
	}
}
