package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/** Keeps the time; the dialog closes itself. */
class DeleteCancelListener implements View.OnClickListener {
	DeleteCancelListener(WaterDrugActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
