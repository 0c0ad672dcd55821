/*
 * Main-thread side of the contact picker, keyed by message what; unknown codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.longshi.R;

/** 0: reading contacts; 1: contacts read; 4: ticks changed; 7: the chosen contacts changed. */
class ContactHandler extends Handler {
	private final SelectContactActivity activity;

	ContactHandler(SelectContactActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// The dialog is kept on the activity so that case 1 can dismiss it.
				activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.readingContact));
				break;
			case 1:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				// Built only here because ContactAdapter filters activity.contacts in its
				// constructor, and the contacts must be filled first.
				activity.contactAdapter = new ContactAdapter(activity);
				activity.contactListView.setAdapter(activity.contactAdapter);
				// Queued rather than handled inline, so the chosen-contacts view is built after
				// this message finishes.
				sendEmptyMessage(7);
				break;
			case 4:
				if (activity.contactAdapter != null) {
					activity.contactAdapter.notifyDataSetChanged();
				}
				break;
			case 7:
				// The first 7 creates and attaches the adapter; later ones only refresh it.
				if (activity.addedAdapter == null) {
					activity.addedAdapter = new AddedContactAdapter(activity);
					activity.contactsLayout.setAdapter(activity.addedAdapter);
				} else {
					activity.addedAdapter.notifyDataSetChanged();
				}
				break;
		}
	}
}
