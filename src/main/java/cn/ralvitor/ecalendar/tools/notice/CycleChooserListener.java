package cn.ralvitor.ecalendar.tools.notice;

import android.content.DialogInterface;

/** The advance list's pick, as on the advance wheel. */
class CycleChooserListener implements DialogInterface.OnClickListener {
	private final AlarmCallback callback;

	CycleChooserListener(ByTimeNoticeActivity activity) {
		callback = new AlarmCallback(activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.onAdvanceChanged(which);
	}
}
