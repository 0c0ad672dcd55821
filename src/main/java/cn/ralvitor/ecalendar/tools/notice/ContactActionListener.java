/*
 * Handles the two-row people menu of the timed and DIY reminder editors. Row 0 opens
 * SelectContactActivity with the current people as JSON; row 1 empties the list and refreshes its
 * label.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.notebook.ContactPickerDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;

/** The reminder's people: 0 picks them again, 1 removes them all. */
class ContactActionListener implements AdapterView.OnItemClickListener {
	private ByTimeNoticeActivity byTime;
	/**
	 * Only one of byTime and diy is set, chosen by the constructor.
	 */
	private DiyNoticeActivity diy;
	private final ContactPickerDialog dialog;

	ContactActionListener(ByTimeNoticeActivity activity, ContactPickerDialog dialog) {
		byTime = activity;
		this.dialog = dialog;
	}

	ContactActionListener(DiyNoticeActivity activity, ContactPickerDialog dialog) {
		diy = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The menu closes first whatever row was tapped; other rows do nothing more.
		dialog.dismiss();
		if (byTime != null) {
			if (position == 0) {
				Intent intent = new Intent(byTime, SelectContactActivity.class);
				intent.putExtra("contacts", "" + byTime.contactsToJson());
				byTime.startActivityForResult(intent, byTime.requestContacts);
			} else if (position == 1) {
				byTime.contacts.clear();
				byTime.updateContactsLabel();
			}
		} else if (position == 0) {
			Intent intent = new Intent(diy, SelectContactActivity.class);
			intent.putExtra("contacts", "" + diy.buildContactsJson());
			diy.startActivityForResult(intent, diy.requestContacts);
		} else if (position == 1) {
			diy.contacts.clear();
			diy.refreshContacts();
		}
	}
}
