/*
 * Filters allContacts on Filter's background thread by a plain, case-sensitive substring match of
 * the trimmed text against name or phone. On the UI thread it then replaces phoneContacts with the
 * matches and refreshes the search list.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.widget.Filter;

import cn.ralvitor.ecalendar.bean.ContactBean;

import java.util.ArrayList;

/** Keeps the phone contacts whose name or number contains the typed text. */
class SearchFilter extends Filter {
	private final SelectContactActivity activity;

	SearchFilter(SelectContactActivity activity) {
		this.activity = activity;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// An empty or null query matches every contact, since every string contains the empty
		// string.
		String key = constraint == null ? "" : constraint.toString().trim();
		ArrayList<ContactBean> found = new ArrayList<>();
		for (ContactBean bean : activity.allContacts) {
			if (bean.name.contains(key) || bean.phone.contains(key)) {
				found.add(bean);
			}
		}
		FilterResults results = new FilterResults();
		results.values = found;
		results.count = found.size();
		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, FilterResults results) {
		activity.phoneContacts = (ArrayList<ContactBean>) results.values;
		activity.searchAdapter.notifyDataSetChanged();
	}
}
