/*
 * Serves both reminder editors. Each constructor sets one activity field and leaves the other
 * null, and onItemClick branches on which is set. Both paths dismiss the dialog first. Position 0
 * starts SelectPlaceActivity for result with the current place, and position 1 clears the place
 * with an empty string.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.notebook.ContactPickerDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectPlaceActivity;

/** The reminder's place: 0 picks it again, 1 removes it. */
class MapActionListener implements AdapterView.OnItemClickListener {
	private ByTimeNoticeActivity byTime;
	private DiyNoticeActivity diy;
	private final ContactPickerDialog dialog;

	MapActionListener(ByTimeNoticeActivity activity, ContactPickerDialog dialog) {
		byTime = activity;
		this.dialog = dialog;
	}

	MapActionListener(DiyNoticeActivity activity, ContactPickerDialog dialog) {
		diy = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		if (byTime != null) {
			if (position == 0) {
				Intent intent = new Intent(byTime, SelectPlaceActivity.class);
				// Concatenating with "" turns a null location into the text "null" rather than
				// passing null.
				intent.putExtra("location", "" + byTime.notice.getLocationString());
				byTime.startActivityForResult(intent, byTime.requestPlace);
			} else if (position == 1) {
				byTime.setLocation("");
			}
		} else if (position == 0) {
			Intent intent = new Intent(diy, SelectPlaceActivity.class);
			intent.putExtra("location", "" + diy.event.getLocationString());
			diy.startActivityForResult(intent, diy.requestLocation);
		} else if (position == 1) {
			diy.setLocation("");
		}
	}
}
