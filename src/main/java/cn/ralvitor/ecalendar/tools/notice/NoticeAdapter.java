/*
 * Adapts the screen's list of times, held as whole minutes. A fresh row holding the time text and
 * a delete button is built on each call. The button's click goes to the activity itself, which
 * reads the row index from the tag.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** One row per time of day, each with a delete button the screen handles (tag: the row). */
class NoticeAdapter extends BaseAdapter {
	private final WaterDrugActivity activity;

	NoticeAdapter(WaterDrugActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.notice.times.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.notice.times.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(activity);
		TextView time = new TextView(activity);
		int minutes = activity.notice.times.get(position);
		// Minutes split into hour and minute, so 450 gives 7 and 30.
		time.setText(CalendarUtils.formatTime(minutes / 60, minutes % 60));
		row.addView(time, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button delete = new Button(activity);
		// Every delete button gets the same id, so the activity tells them apart only by the tag.
		delete.setId(R.id.btn_deletethis);
		delete.setText(R.string.delete);
		delete.setTag(position);
		delete.setOnClickListener(activity);
		row.addView(delete);
		return row;
	}
}
