package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.longshi.R;

/** 0: reading contacts; 1: contacts read; 4: ticks changed; 7: the chosen contacts changed. */
class ContactHandler extends Handler {
	private final SelectContactActivity a;

	ContactHandler(SelectContactActivity activity) {
		super(Looper.getMainLooper());
		a = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				a.progressDialog = ProgressDialog.show(a, null, a.getString(R.string.readingContact));
				break;
			case 1:
				if (a.progressDialog != null) {
					a.progressDialog.dismiss();
				}
				a.contactAdapter = new ContactAdapter(a);
				a.contactListView.setAdapter(a.contactAdapter);
				sendEmptyMessage(7);
				break;
			case 4:
				if (a.contactAdapter != null) {
					a.contactAdapter.notifyDataSetChanged();
				}
				break;
			case 7:
				if (a.addedAdapter == null) {
					a.addedAdapter = new AddedContactAdapter(a);
					a.contactsLayout.setAdapter(a.addedAdapter);
				} else {
					a.addedAdapter.notifyDataSetChanged();
				}
				break;
		}
	}
}
