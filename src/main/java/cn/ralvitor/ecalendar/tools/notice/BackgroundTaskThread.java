package cn.ralvitor.ecalendar.tools.notice;

import android.widget.Toast;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * Imports friends' birthdays from the social network picked in the import list. The network's
 * sign-in is not available to the app (stand-in), so no friend is found and the import says so.
 */
class BackgroundTaskThread extends Thread {
	private final AddFestivalActivity activity;

	BackgroundTaskThread(AddFestivalActivity activity, int type, String first, String second) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(() -> Toast.makeText(activity, R.string.import_error, Toast.LENGTH_SHORT).show());
	}
}
