/*
 * Runs the contact picker's UI steps on the main looper, whatever thread sends the message.
 * Message 1 takes the loaded list, copies it into the visible list, gathers the contacts already
 * ticked into selectedContacts and builds the search adapter. It then sends message 7, which
 * builds or refreshes the chosen-contacts row and the count text.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.ContactBean;

import java.util.ArrayList;

/** 0: reading contacts; 1: contacts read (obj: the list); 7: the chosen contacts changed. */
class ContactHandler extends Handler {
	private final SelectContactActivity activity;

	ContactHandler(SelectContactActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.loadingView.setVisibility(View.VISIBLE);
				break;
			case 1:
				activity.allContacts = (ArrayList<ContactBean>) msg.obj;
				// This is a separate list, because the search filter replaces phoneContacts while
				// allContacts stays the full set.
				activity.phoneContacts = new ArrayList<>(activity.allContacts);
				for (ContactBean bean : activity.allContacts) {
					if (bean.isSelected) {
						activity.selectedContacts.add(bean);
					}
				}
				activity.loadingView.setVisibility(View.GONE);
				activity.searchAdapter = activity.new SearchContactAdapter();
				activity.contactListView.setAdapter(activity.searchAdapter);
				sendEmptyMessage(7);
				break;
			case 7:
				// The first message 7 creates the adapter; later ones only notify it.
				if (activity.addedAdapter == null) {
					activity.addedAdapter = activity.new AddedContactAdapter();
					activity.contactsLayout.setAdapter(activity.addedAdapter);
				} else {
					activity.addedAdapter.notifyDataSetChanged();
				}
				if (activity.searchAdapter != null) {
					activity.searchAdapter.notifyDataSetChanged();
				}
				activity.numText.setText(String.valueOf(activity.selectedContacts.size()));
				break;
		}
	}
}
