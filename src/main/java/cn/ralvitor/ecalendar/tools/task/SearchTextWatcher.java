/*
 * Runs the search adapter's filter after every edit of the search box. Edits made before the
 * contacts are loaded, when there is no adapter yet, are ignored.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	private final SelectContactActivity activity;

	SearchTextWatcher(SelectContactActivity activity) {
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
		if (activity.searchAdapter != null) {
			activity.searchAdapter.getFilter().filter(s);
		}
	}
}
