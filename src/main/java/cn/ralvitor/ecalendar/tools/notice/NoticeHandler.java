/*
 * One handler class serves three screens. Each constructor sets one activity field, and
 * handleMessage updates whichever is non-null on the main thread. On the custom editor, 3 shows
 * the weekday bits and 4 a cycle name. The by-time editor redraws its date labels on any message
 * and recomputes the next date, while the flight details fill every field only on message 1.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableFlightBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Shows the repeat picked on the editors: a weekly one (3 on the birthday editor, 1 on the others)
 * by its weekdays, the others by name or date; on the flight details, 1 shows the flight.
 */
class NoticeHandler extends Handler {
	private CustomNoticeActivity custom;
	private ByTimeNoticeActivity byTime;
	private FlightDetailActivity flight;

	NoticeHandler(CustomNoticeActivity activity) {
		super(Looper.getMainLooper());
		custom = activity;
	}

	NoticeHandler(ByTimeNoticeActivity activity) {
		super(Looper.getMainLooper());
		byTime = activity;
	}

	NoticeHandler(FlightDetailActivity activity) {
		super(Looper.getMainLooper());
		flight = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (custom != null) {
			if (msg.what == 3) {
				// weekBits is parsed as a base-2 string into the mask getCycleWeekText reads, so
				// "0000101" becomes 5.
				custom.recycleView.setText(CalendarUtils.getCycleWeekText(Integer.parseInt(new String(custom.weekBits), 2)));
			} else if (msg.what == 4) {
				// noticeBean.cycle indexes cycleNames directly, so it must lie within that array.
				custom.recycleView.setText(custom.cycleNames[custom.noticeBean.cycle]);
			}
		}
		if (byTime != null) {
			EcalendarTableCustomNoticeBean n = byTime.notice;
			byTime.selectDateView.setText(n.getYearAndMonth());
			byTime.selectTimeView.setText(n.getHourAndMinute());
			byTime.dayWeekView.setText(n.getWeek(n.syear, n.smonth, n.sdate));
			// Only message 1 shows the weekday mask; any other message shows the date.
			String day = msg.what == 1 ? CalendarUtils.getCycleWeekText(n.cycleWeek) : n.getYearAndMonth();
			byTime.datetimeView.setText(day + " " + n.getHourAndMinute());
			byTime.updateNextDateText();
		}
		if (flight != null && msg.what == 1) {
			EcalendarTableFlightBean f = flight.noticeData;
			flight.dateText.setText(flight.formatDate(f.syear, f.smonth, f.sdate, f.isNormal == 1));
			flight.flightText.setText(f.flight_name);
			// advance is mapped to an index into noticeNames rather than shown as a number.
			flight.advanceText.setText(flight.noticeNames[flight.indexOfRemindTime(f.advance)]);
			flight.startLocationText.setText(f.flight_start_city);
			flight.endLocationText.setText(f.flight_end_city);
			flight.planeNameText.setText(f.flight_complany);
			flight.startTimeText.setText(CalendarUtils.formatHourMinute(f.start_hour, f.start_min));
			flight.endTimeText.setText(f.getEndTimeText());
			flight.startAirportText.setText(f.getStartStationText());
			flight.endAirportText.setText(f.getEndStationText());
			flight.punctualityText.setText(f.status);
			// An isRing of 0 shows the unchecked box, and any other value shows the checked one.
			flight.ringImage.setImageResource(f.isRing == 0 ? R.drawable.check_false : R.drawable.check_true);
		}
	}
}
