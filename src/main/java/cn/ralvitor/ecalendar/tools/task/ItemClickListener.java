/*
 * Handles taps in the phone contact list by position in phoneContacts, so positions follow the
 * filtered list. For category "1003", the tapped contact becomes the only chosen one. Otherwise
 * its isSelected flag and its membership in selectedContacts are toggled together. Message 7 then
 * refreshes both lists and the count.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.ContactBean;

/** Ticks or unticks a phone contact; a birthday (1003) takes one contact only. */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private final SelectContactActivity activity;

	ItemClickListener(SelectContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactBean bean = activity.phoneContacts.get(position);
		if ("1003".equals(activity.categoryId)) {
			activity.selectItem(position);
			activity.selectedContacts.clear();
			activity.selectedContacts.add(bean);
		} else if (bean.isSelected) {
			bean.isSelected = false;
			activity.selectedContacts.remove(bean);
		} else {
			bean.isSelected = true;
			activity.selectedContacts.add(bean);
		}
		activity.handler.sendEmptyMessage(7);
	}
}
