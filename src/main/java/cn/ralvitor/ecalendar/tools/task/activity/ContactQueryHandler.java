/*
 * Receives the contacts cursor from an asynchronous query, converts it into beans through the
 * activity's contact cache, and collects the beans that are already ticked.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.ContactBean2;

/** Takes the phone contacts query result into the screen (message 1). */
class ContactQueryHandler extends AsyncQueryHandler {
	private final SelectContactActivity activity;

	ContactQueryHandler(SelectContactActivity activity, ContentResolver resolver) {
		super(resolver);
		this.activity = activity;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// Conversion uses nameToPhone and replaces the whole contacts list.
		activity.contacts = activity.contactCache.read(cursor, activity.nameToPhone);
		for (ContactBean2 bean : activity.contacts) {
			// Beans already marked selected go into the chosen list, so it starts with them.
			if (bean.isSelected) {
				activity.addedContacts.add(bean);
			}
		}
		// Sent last, after contacts and addedContacts are set, because case 1 builds the adapter
		// from them.
		activity.handler.sendEmptyMessage(1);
	}
}
