package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Message;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.model.ContactBean;

/**
 * One page of places matching the keyword in the city, to the handler (message 1). The search ran
 * on a map service the app has no access to; it answers an empty last page, so the typed text is
 * what gets picked.
 */
class PlaceSearchThread extends Thread {
	private final SelectPlaceActivity activity;
	private final int page;

	PlaceSearchThread(SelectPlaceActivity activity, int page, String keyWord, String cityCode) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		activity.isLoadingMore = true;
		Message msg = activity.handler.obtainMessage(1, page, 0, new ArrayList<ContactBean>());
		activity.handler.sendMessage(msg);
	}
}
