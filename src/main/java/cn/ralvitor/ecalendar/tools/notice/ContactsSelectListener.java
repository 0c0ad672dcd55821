/*
 * In the festival editor's two-row contact menu, row 0 opens SelectContactActivity with catid 1003
 * and the current contacts. Row 1 replaces the contacts with an empty array and clears
 * peopleItems.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;

import cn.ralvitor.ecalendar.tools.task.SelectContactActivity;

/** The birthday's contact: 0 picks another, 1 removes it. */
class ContactsSelectListener implements AdapterView.OnItemClickListener {
	private final AddFestivalActivity activity;

	ContactsSelectListener(AddFestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			Intent intent = new Intent(activity, SelectContactActivity.class);
			intent.putExtra("catid", String.valueOf(1003));
			intent.putExtra("contacts", activity.contacts.toString());
			// The picked contacts come back under request code 2001.
			activity.startActivityForResult(intent, 2001);
		} else if (position == 1) {
			activity.contacts = new JSONArray();
			activity.peopleItems.clear();
		}
	}
}
