package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

/** OK in the week dialog shows the weekly repeat; both buttons close it. */
class WeekDialogClickListener implements View.OnClickListener {
	private CustomNoticeActivity custom;

	WeekDialogClickListener(CustomNoticeActivity activity) {
		custom = activity;
	}

	@Override
	public void onClick(View v) {
		if (custom != null) {
			custom.weekDialog.dismiss();
			if (v.getId() == R.id.btn_ok) {
				custom.handler.sendEmptyMessage(3);
			}
		}
	}
}
