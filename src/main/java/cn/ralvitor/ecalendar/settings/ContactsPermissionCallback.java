package cn.ralvitor.ecalendar.settings;

import rx.functions.Action1;

/** Loads the contacts into the birthday import view once READ_CONTACTS is granted. */
class ContactsPermissionCallback implements Action1<Boolean> {
	private final CalendarImportBirthdayView view;

	ContactsPermissionCallback(CalendarImportBirthdayView view) {
		this.view = view;
	}

	@Override
	public void call(Boolean granted) {
		if (granted) {
			view.getContacts();
		}
	}
}
