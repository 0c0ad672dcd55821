/*
 * Runs on the main thread and moves values between one shared WheelPickerView and the
 * AddFestivalActivity fields of the open type. eventType 1 uses the birth fields, 2 the memorial
 * fields, and any other value the countdown fields. Opening a wheel saves its current pick, loads
 * the stored date or time and redraws the texts. Message 1002 only saves and redraws. The helpers
 * values, take and show branch on eventType the same way and must stay in step.
 */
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
	private final AddFestivalActivity activity;

	FestivalHandler(AddFestivalActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000:
			case 1001:
				// The wheel is created once and reused. On later openings take runs first, so a
				// pick made on the other tab is kept before the wheel is reloaded.
				if (activity.memorialWheelView == null) {
					activity.memorialWheelView = new WheelPickerView(activity);
					activity.wheelLayout.addView(activity.memorialWheelView);
				} else {
					take();
				}
				int[] v = values();
				if (msg.what == 1000) {
					// v[3] is the stored isNormal, where 1 means solar.
					activity.memorialWheelView.setDate(v[0], v[1], v[2], v[3] == 1);
				} else {
					activity.memorialWheelView.setTime(v[4], v[5]);
				}
				show();
				// The slide-in runs only when the panel was hidden, not when switching tabs.
				if (activity.wheelLayout.getVisibility() != View.VISIBLE) {
					activity.wheelLayout.setAnimation(activity.slideInAnimation);
					activity.wheelLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 1002:
				take();
				show();
				break;
			// Each type has its own row and advance text, chosen by the same three-way eventType
			// test.
			case 2000:
				(activity.eventType == 1 ? activity.birthdayNoticeText : activity.eventType == 2 ? activity.memorialNoticeText : activity.countdownNoticeText)
						.setText(activity.eventType == 1 ? activity.birthAdvanceText : activity.eventType == 2 ? activity.memorialAdvanceText : activity.countdownAdvanceText);
				break;
			case 2001:
				// Any type other than 2 writes the countdown repeat row.
				if (activity.eventType == 2) {
					activity.memorialReplyText.setText(activity.memorialCycleText);
				} else {
					activity.countdownReplyText.setText(activity.countdownCycleText);
				}
				break;
			case 2002:
				activity.parseContacts();
				// The contact's name fills the field only when the field is blank after trimming.
				// get(0) relies on parseContacts having left at least one entry.
				if (activity.birthdayNameEdit.getText().toString().trim().isEmpty()) {
					activity.birthdayNameEdit.setText(activity.peopleItems.get(0).name);
				}
				break;
			default:
				break;
		}
	}

	/** {year, month, day, isNormal, hour, minute} of the open type. */
	private int[] values() {
		if (activity.eventType == 1) {
			return new int[]{activity.birthYear, activity.birthMonth, activity.birthDay, activity.birthIsNormal, activity.birthHour, activity.birthMinute};
		} else if (activity.eventType == 2) {
			return new int[]{activity.memorialYear, activity.memorialMonth, activity.memorialDay, activity.memorialIsNormal, activity.memorialHour, activity.memorialMinute};
		}
		return new int[]{activity.countdownYear, activity.countdownMonth, activity.countdownDay, activity.countdownIsNormal, activity.countdownHour, activity.countdownMinute};
	}

	/** The wheel's pick into the open type's date or time. */
	private void take() {
		WheelPickerView w = activity.memorialWheelView;
		// Before the wheel exists there is no pick to save.
		if (w == null) {
			return;
		}
		if (activity.eventType == 1) {
			// Only the half the wheel is showing is copied, and the type's other fields keep their
			// values.
			if (w.isDateMode()) {
				activity.birthYear = w.getYear();
				activity.birthMonth = w.getMonth();
				activity.birthDay = w.getDay();
				// A solar pick stores 1 and a lunar pick 0.
				activity.birthIsNormal = w.isSolar() ? 1 : 0;
				// Choosing a date marks the year as set. Countdowns keep no such flag.
				activity.isUnSetYear_birthday = false;
			} else {
				activity.birthHour = w.getHour();
				activity.birthMinute = w.getMinute();
			}
		} else if (activity.eventType == 2) {
			if (w.isDateMode()) {
				activity.memorialYear = w.getYear();
				activity.memorialMonth = w.getMonth();
				activity.memorialDay = w.getDay();
				activity.memorialIsNormal = w.isSolar() ? 1 : 0;
				activity.isUnSetYear_memorial = false;
			} else {
				activity.memorialHour = w.getHour();
				activity.memorialMinute = w.getMinute();
			}
		} else if (w.isDateMode()) {
			activity.countdownYear = w.getYear();
			activity.countdownMonth = w.getMonth();
			activity.countdownDay = w.getDay();
			activity.countdownIsNormal = w.isSolar() ? 1 : 0;
		} else {
			activity.countdownHour = w.getHour();
			activity.countdownMinute = w.getMinute();
		}
	}

	/** The open type's date and time on its row and on the wheel's two tabs. */
	private void show() {
		int[] v = values();
		// Both strings are cached on the activity for the type and are also shown on the row and
		// on the two wheel tabs.
		String date = activity.formatDate(v[0], v[1], v[2], v[3] == 1);
		String time = CalendarUtils.formatTime(v[4], v[5]);
		activity.wheelContent1.setText(date);
		activity.wheelContent2.setText(time);
		if (activity.eventType == 1) {
			activity.birthDateText = date;
			activity.birthTimeText = time;
			activity.birthdayTimeText.setText(date + " " + time);
		} else if (activity.eventType == 2) {
			activity.memorialDateText = date;
			activity.memorialTimeString = time;
			activity.memorialTimeText.setText(date + " " + time);
		} else {
			activity.countdownDateText = date;
			activity.countdownTimeText = time;
			activity.countdownTimeText2.setText(date + " " + time);
		}
	}
}
