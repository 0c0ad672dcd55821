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
	private final TodoEditActivity a;

	TodoEditHandler(TodoEditActivity activity) {
		super(Looper.getMainLooper());
		a = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (a.adapter == null) {
					a.adapter = a.new TodoItemAdapter();
					a.listView.setAdapter(a.adapter);
				} else {
					a.adapter.notifyDataSetChanged();
				}
				if (a.titleEdit.length() == 0 && a.todoRecord.title != null) {
					a.titleEdit.setText(a.todoRecord.title);
				}
				a.doneCheckBox.setImageResource(a.todoRecord.todoBean.isDone == 1 ? R.drawable.check_box_sel : R.drawable.check_box_bg);
				break;
			case 2:
				boolean ring = a.todoRecord.isRing != 0;
				a.addDateText.setVisibility(ring ? View.GONE : View.VISIBLE);
				a.dateTimeLayout.setVisibility(ring ? View.VISIBLE : View.GONE);
				a.selectDateText.setText(a.formatDateText(a.selYear, a.selMonth, a.selDay, a.calendarType == 1));
				a.selectTimeText.setText(CalendarUtils.formatTime(a.selHour, a.selMinute));
				break;
			case 3:
				a.yearAdapter = new DateWheelView(a, a.selYear, a.selMonth, a.selDay, (y, m, d) -> {
					a.selYear = y;
					a.selMonth = m;
					a.selDay = d;
					a.yearWheelText.setText(a.formatDateText(y, m, d, true));
				});
				showWheel(a.yearAdapter);
				a.yearWheelText.setText(a.formatDateText(a.selYear, a.selMonth, a.selDay, true));
				break;
			case 4:
				a.monthAdapter = new TimeWheelView(a, a.selHour, a.selMinute, (h, m) -> {
					a.selHour = h;
					a.selMinute = m;
					a.monthWheelText.setText(CalendarUtils.formatTime(h, m));
				});
				showWheel(a.monthAdapter);
				a.monthWheelText.setText(CalendarUtils.formatTime(a.selHour, a.selMinute));
				break;
		}
	}

	private void showWheel(View wheel) {
		ViewGroup container = (ViewGroup) a.findViewById(R.id.layout_container);
		container.removeAllViews();
		container.addView(wheel);
		a.wheelLayout.setVisibility(View.VISIBLE);
	}
}
