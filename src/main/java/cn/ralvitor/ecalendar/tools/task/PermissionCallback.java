/*
 * Once the contacts permission is granted, records that it is held, hides the no-permission notice
 * and starts the contact query. A denial changes nothing.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.view.View;

import cn.ralvitor.ecalendar.common.permission.PermissionHelper;

/** Contacts permission given: hide the notice and read the contacts. */
class PermissionCallback implements PermissionHelper.PermissionGrantedFail {
	private final SelectContactActivity activity;

	PermissionCallback(SelectContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void granted() {
		activity.hasPermission = true;
		activity.noPermissionLayout.setVisibility(View.GONE);
		activity.queryContacts();
	}

	@Override
	public void denied() {
	}
}
