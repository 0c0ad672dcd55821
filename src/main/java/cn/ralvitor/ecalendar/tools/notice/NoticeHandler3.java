/*
 * On message 0, builds the list adapter the first time and afterwards only notifies it. The
 * handler uses the main looper, so the list view is touched on the UI thread.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 0: the list of times changed. */
class NoticeHandler3 extends Handler {
	private final WaterDrugActivity activity;

	NoticeHandler3(WaterDrugActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.adapter == null) {
				activity.adapter = new NoticeAdapter(activity);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
