package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.widget.wheel.WheelPickerView;

/**
 * The birthday/anniversary/countdown editor's updates. 1000 shows the date wheel and 1001 the
 * time wheel for the open type; 1002 takes the wheel's pick; 2000 shows the chosen advances, 2001
 * the repeat and 2002 the picked contact.
 */
class FestivalHandler extends Handler {
	private final AddFestivalActivity a;

	FestivalHandler(AddFestivalActivity activity) {
		super(Looper.getMainLooper());
		a = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000:
			case 1001:
				if (a.memorialWheelView == null) {
					a.memorialWheelView = new WheelPickerView(a);
					a.wheelLayout.addView(a.memorialWheelView);
				} else {
					take();
				}
				int[] v = values();
				if (msg.what == 1000) {
					a.memorialWheelView.setDate(v[0], v[1], v[2], v[3] == 1);
				} else {
					a.memorialWheelView.setTime(v[4], v[5]);
				}
				show();
				if (a.wheelLayout.getVisibility() != View.VISIBLE) {
					a.wheelLayout.setAnimation(a.slideInAnimation);
					a.wheelLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 1002:
				take();
				show();
				break;
			case 2000:
				(a.eventType == 1 ? a.birthdayNoticeText : a.eventType == 2 ? a.memorialNoticeText : a.countdownNoticeText)
						.setText(a.eventType == 1 ? a.birthAdvanceText : a.eventType == 2 ? a.memorialAdvanceText : a.countdownAdvanceText);
				break;
			case 2001:
				if (a.eventType == 2) {
					a.memorialReplyText.setText(a.memorialCycleText);
				} else {
					a.countdownReplyText.setText(a.countdownCycleText);
				}
				break;
			case 2002:
				a.parseContacts();
				if (a.birthdayNameEdit.getText().toString().trim().isEmpty()) {
					a.birthdayNameEdit.setText(a.peopleItems.get(0).name);
				}
				break;
			default:
				break;
		}
	}

	/** {year, month, day, isNormal, hour, minute} of the open type. */
	private int[] values() {
		if (a.eventType == 1) {
			return new int[]{a.birthYear, a.birthMonth, a.birthDay, a.birthIsNormal, a.birthHour, a.birthMinute};
		} else if (a.eventType == 2) {
			return new int[]{a.memorialYear, a.memorialMonth, a.memorialDay, a.memorialIsNormal, a.memorialHour, a.memorialMinute};
		}
		return new int[]{a.countdownYear, a.countdownMonth, a.countdownDay, a.countdownIsNormal, a.countdownHour, a.countdownMinute};
	}

	/** The wheel's pick into the open type's date or time. */
	private void take() {
		WheelPickerView w = a.memorialWheelView;
		if (w == null) {
			return;
		}
		if (a.eventType == 1) {
			if (w.isDateMode()) {
				a.birthYear = w.getYear();
				a.birthMonth = w.getMonth();
				a.birthDay = w.getDay();
				a.birthIsNormal = w.isSolar() ? 1 : 0;
				a.isUnSetYear_birthday = false;
			} else {
				a.birthHour = w.getHour();
				a.birthMinute = w.getMinute();
			}
		} else if (a.eventType == 2) {
			if (w.isDateMode()) {
				a.memorialYear = w.getYear();
				a.memorialMonth = w.getMonth();
				a.memorialDay = w.getDay();
				a.memorialIsNormal = w.isSolar() ? 1 : 0;
				a.isUnSetYear_memorial = false;
			} else {
				a.memorialHour = w.getHour();
				a.memorialMinute = w.getMinute();
			}
		} else if (w.isDateMode()) {
			a.countdownYear = w.getYear();
			a.countdownMonth = w.getMonth();
			a.countdownDay = w.getDay();
			a.countdownIsNormal = w.isSolar() ? 1 : 0;
		} else {
			a.countdownHour = w.getHour();
			a.countdownMinute = w.getMinute();
		}
	}

	/** The open type's date and time on its row and on the wheel's two tabs. */
	private void show() {
		int[] v = values();
		String date = a.formatDate(v[0], v[1], v[2], v[3] == 1);
		String time = CalendarUtils.formatTime(v[4], v[5]);
		a.wheelContent1.setText(date);
		a.wheelContent2.setText(time);
		if (a.eventType == 1) {
			a.birthDateText = date;
			a.birthTimeText = time;
			a.birthdayTimeText.setText(date + " " + time);
		} else if (a.eventType == 2) {
			a.memorialDateText = date;
			a.memorialTimeString = time;
			a.memorialTimeText.setText(date + " " + time);
		} else {
			a.countdownDateText = date;
			a.countdownTimeText = time;
			a.countdownTimeText2.setText(date + " " + time);
		}
	}
}
