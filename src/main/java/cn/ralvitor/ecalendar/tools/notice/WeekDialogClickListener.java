package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

/** OK in the week dialog shows the weekly repeat (on the custom editor: by the ticked days, "d"); both buttons close it. */
class WeekDialogClickListener implements View.OnClickListener {
	private CustomNoticeActivity custom;
	private DiyNoticeActivity diy;

	WeekDialogClickListener(CustomNoticeActivity activity) {
		custom = activity;
	}

	WeekDialogClickListener(DiyNoticeActivity activity) {
		diy = activity;
	}

	@Override
	public void onClick(View v) {
		if (custom != null) {
			custom.weekDialog.dismiss();
			if (v.getId() == R.id.btn_ok) {
				custom.handler.sendEmptyMessage(3);
			}
		} else {
			diy.reminderDialog.dismiss();
			if (v.getId() == R.id.btn_ok) {
				diy.event.otherData = "d";
				diy.setNoticeType(3);
				diy.handler.sendEmptyMessage(1);
			}
		}
	}
}
