/*
 * Both constructors take the activity's own items list and weekBits array by reference, so each
 * click writes straight into the editor's state.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.model.NoticeWeekItem;

/** A weekday ticked or unticked in the week dialog sets its '0'/'1' in the editor's weekBits. */
class WeekItemClickListener implements AdapterView.OnItemClickListener {
	private final ArrayList<NoticeWeekItem> items;
	/**
	 * Holds one ASCII '0' or '1' per row. A row's position must index the same day in both items
	 * and bits.
	 */
	private final byte[] bits;

	WeekItemClickListener(CustomNoticeActivity activity) {
		items = activity.weekItems;
		bits = activity.weekBits;
	}

	WeekItemClickListener(DiyNoticeActivity activity) {
		items = activity.weekItems;
		bits = activity.weekBits;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the state the ListView has already toggled rather than flipping the flag here, so
		// the model follows the view.
		boolean on = ((ListView) parent).isItemChecked(position);
		items.get(position).selected = items.get(position).checked = on;
		bits[position] = (byte) (on ? '1' : '0');
	}
}
