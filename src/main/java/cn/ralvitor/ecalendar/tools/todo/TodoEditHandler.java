package cn.ralvitor.ecalendar.tools.todo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.view.wheel.DateWheelView;
import cn.ralvitor.ecalendar.view.wheel.TimeWheelView;

/** 0: list, title and done box; 2: date and time line; 3: date wheel; 4: time wheel. */
class TodoEditHandler extends Handler {
	private final TodoEditActivity activity;

	TodoEditHandler(TodoEditActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (activity.adapter == null) {
					activity.adapter = activity.new TodoItemAdapter();
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();
				}
				// The title is filled only while the field is empty, so a redraw never overwrites
				// typed text.
				if (activity.titleEdit.length() == 0 && activity.todoRecord.title != null) {
					activity.titleEdit.setText(activity.todoRecord.title);
				}
				activity.doneCheckBox.setImageResource(activity.todoRecord.todoBean.isDone == 1 ? R.drawable.check_box_sel : R.drawable.check_box_bg);
				break;
			case 2:
				// Any non-zero isRing shows the date and time line and hides the add-date text; 0
				// does the reverse.
				boolean ring = activity.todoRecord.isRing != 0;
				activity.addDateText.setVisibility(ring ? View.GONE : View.VISIBLE);
				activity.dateTimeLayout.setVisibility(ring ? View.VISIBLE : View.GONE);
				activity.selectDateText.setText(activity.formatDateText(activity.selYear, activity.selMonth, activity.selDay, activity.calendarType == 1));
				activity.selectTimeText.setText(CalendarUtils.formatTime(activity.selHour, activity.selMinute));
				break;
			case 3:
				activity.dateWheel = new DateWheelView(activity, activity.selYear, activity.selMonth, activity.selDay, (y, m, d) -> {
					activity.selYear = y;
					activity.selMonth = m;
					activity.selDay = d;
					activity.dateWheelText.setText(activity.formatDateText(y, m, d, true));
				});
				showWheel(activity.dateWheel);
				activity.dateWheelText.setText(activity.formatDateText(activity.selYear, activity.selMonth, activity.selDay, true));
				break;
			case 4:
				activity.timeWheel = new TimeWheelView(activity, activity.selHour, activity.selMinute, (h, m) -> {
					activity.selHour = h;
					activity.selMinute = m;
					activity.timeWheelText.setText(CalendarUtils.formatTime(h, m));
				});
				showWheel(activity.timeWheel);
				activity.timeWheelText.setText(CalendarUtils.formatTime(activity.selHour, activity.selMinute));
				break;
		}
	}

	private void showWheel(View wheel) {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.layout_container);
		// Removing the old content first keeps a single wheel in the container, so opening the
		// time wheel replaces the date wheel.
		container.removeAllViews();
		container.addView(wheel);
		activity.wheelLayout.setVisibility(View.VISIBLE);
	}
}
