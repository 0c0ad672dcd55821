package cn.ralvitor.ecalendar.tools.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.ContactBean;

import java.util.ArrayList;

/** 0: reading contacts; 1: contacts read (obj: the list); 7: the chosen contacts changed. */
class ContactHandler extends Handler {
	private final SelectContactActivity a;

	ContactHandler(SelectContactActivity activity) {
		super(Looper.getMainLooper());
		a = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				a.loadingView.setVisibility(View.VISIBLE);
				break;
			case 1:
				a.allContacts = (ArrayList<ContactBean>) msg.obj;
				a.phoneContacts = new ArrayList<>(a.allContacts);
				for (ContactBean bean : a.allContacts) {
					if (bean.isSelected) {
						a.selectedContacts.add(bean);
					}
				}
				a.loadingView.setVisibility(View.GONE);
				a.searchAdapter = a.new SearchContactAdapter();
				a.contactListView.setAdapter(a.searchAdapter);
				sendEmptyMessage(7);
				break;
			case 7:
				if (a.addedAdapter == null) {
					a.addedAdapter = a.new AddedContactAdapter();
					a.contactsLayout.setAdapter(a.addedAdapter);
				} else {
					a.addedAdapter.notifyDataSetChanged();
				}
				if (a.searchAdapter != null) {
					a.searchAdapter.notifyDataSetChanged();
				}
				a.numText.setText(String.valueOf(a.selectedContacts.size()));
				break;
		}
	}
}
