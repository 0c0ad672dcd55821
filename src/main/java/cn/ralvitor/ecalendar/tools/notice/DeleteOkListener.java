/*
 * Confirms deleting one time of day: removes that entry from the screen's time list and posts
 * message 0 to the screen's handler.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

class DeleteOkListener implements View.OnClickListener {
	private final WaterDrugActivity activity;
	private final int index;

	DeleteOkListener(WaterDrugActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.notice.times.remove(index);
		activity.handler.sendEmptyMessage(0);
	}
}
