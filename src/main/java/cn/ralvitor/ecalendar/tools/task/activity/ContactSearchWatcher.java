/*
 * Filters the contact list with the trimmed search text after each edit.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ContactSearchWatcher implements TextWatcher {
	private final SelectContactActivity activity;

	ContactSearchWatcher(SelectContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The adapter exists only after contacts are loaded (message 1); typing before that is
		// ignored, and that text is not applied later.
		if (activity.contactAdapter != null) {
			activity.contactAdapter.filter(s.toString().trim());
		}
	}
}
