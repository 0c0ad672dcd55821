package cn.ralvitor.ecalendar.tools.task;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.ContactBean;

import java.util.ArrayList;

/** Reads the queried phone contacts off the main thread and hands them to the screen (message 1). */
class ContactLoadThread extends Thread {
	private final SelectContactActivity activity;
	private final Cursor cursor;

	ContactLoadThread(SelectContactActivity activity, Cursor cursor) {
		this.activity = activity;
		this.cursor = cursor;
	}

	@Override
	public void run() {
		ArrayList<ContactBean> list = activity.dataManager.readPhones(cursor, activity.existingKeys);
		activity.handler.obtainMessage(1, list).sendToTarget();
	}
}
