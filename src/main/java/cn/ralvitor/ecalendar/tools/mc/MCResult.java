/*
 * Shows a swipeable month calendar in which each day is tagged with a type from a repeating cycle.
 * The cycle length, the length of its first run and its start date come from a JSON string held by
 * SettingsManager. onCreate loads the two label arrays, then initViews sets up the widgets,
 * records today, reads the cycle settings and fills the pages of MyFlowViewHorizontal, in that
 * order, because the month builder needs both today's date and the cycle fields. buildMonthDays
 * places each grid day in the cycle by counting days from the start date and wrapping by
 * cycleDays, then reads that index from the table built by computeCycleTypes. Swipes, clicks and
 * delayed redraws go to MCResultFlowListener, MCResultClickListener and MCResultHandler, each
 * given this activity; months are 1-based here and converted for Calendar by subtracting 1.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.CalendarDayProvider;
import cn.ralvitor.ecalendar.common.CustomCircleView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 经期系统
*/
public class MCResult extends EFragmentActivity {

	Activity activity;
	private RelativeLayout rootLayout;
	private LinearLayout bottomLayout;
	private CustomCircleView circlePeriod;
	MyFlowViewHorizontal flowView;
	Button btnChangeDate;
	Button backButton;
	ImageView todayIcon;
	TextView dateText;
	TextView nextMonthText;

	private CalendarDayProvider dayProvider;

	private int startYear;
	private int startMonth;
	private int startDay;
	/**
	 * Cycle length and length of the leading type-2 run, in days, parsed from the label arrays by
	 * loadCycleSettings; cycleDays is used as a modulus, so it must be positive before any month
	 * is built.
	 */
	private int cycleDays;
	private int periodDays;

	private SettingsManager settings;

	/**
	 * Today's date with a 1-based month; -1 until initToday runs, which initViews calls before any
	 * month is built.
	 */
	int todayYear = -1;
	int todayMonth = -1;
	int todayDay = -1;

	/**
	 * Month currently shown in the centre page, 1-based, set by updateSelectedMonth.
	 */
	int selectedYear = -1;
	int selectedMonth = -1;

	Handler handler = new MCResultHandler(this);

	private MyFlowViewHorizontal.FlowViewListener flowListener = new MCResultFlowListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mc_result);
		activity = this;
		dayProvider = new CalendarDayProvider();
		settings = SettingsManager.getInstance(activity.getApplicationContext());
		// The label arrays are loaded before initViews because loadCycleSettings indexes them with
		// the stored choices.
		cycleLabels = getResources().getStringArray(R.array.mc_a);
		periodLabels = getResources().getStringArray(R.array.mc_b);
		initViews();
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		applyTheme(rootLayout);
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(createClickListener());
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		ViewGroup.LayoutParams lp = bottomLayout.getLayoutParams();
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// The bottom bar height is a tenth of the screen width, capped at 80dp: a 1080-pixel-wide
		// screen gives 108 pixels unless 80dp converts to fewer.
		lp.height = (dm.widthPixels / 10 > CalendarUtils.dipToPx(activity, 80.0f)) ? CalendarUtils.dipToPx(activity, 80.0f)
				: dm.widthPixels / 10;
		bottomLayout.setLayoutParams(lp);
		todayIcon = (ImageView) findViewById(R.id.iv_today);
		todayIcon.setOnClickListener(createClickListener());
		dateText = (TextView) findViewById(R.id.text_date);
		nextMonthText = (TextView) findViewById(R.id.text_mc_next);

		btnChangeDate = (Button) findViewById(R.id.btn_change_data);
		btnChangeDate.setOnClickListener(createClickListener());

		circlePeriod = (CustomCircleView) findViewById(R.id.circle_period);
		circlePeriod.setRoundColor(AppConstants.themeColor);

		flowView = (MyFlowViewHorizontal) findViewById(R.id.myFlowView);
		flowView.setMyFlowViewHorizontalListener(flowListener);
		flowView.setIsUseAnimationWhenScroll(false);
		// Today's date and the cycle settings must both be set before setupMonthViews builds the
		// first month.
		initToday();
		loadCycleSettings();
		setupMonthViews();
	}

	private void setupMonthViews() {
		MCMonthView preMonthView = new MCMonthView(activity);
		MCMonthView nowMonthView = new MCMonthView(activity);
		MCMonthView nextMonthView = new MCMonthView(activity);
		flowView.setViews(preMonthView, nowMonthView, nextMonthView);
		// Only the centre page is filled directly, with today's month; messages 1000 and 1001 then
		// go to MCResultHandler.
		updateSelectedMonth(todayYear, todayMonth);
		handler.sendEmptyMessage(1000);
		handler.sendEmptyMessage(1001);
	}

	private View.OnClickListener createClickListener() {
		return new MCResultClickListener(this);
	}

	/**
	 * Records the chosen month, rebuilds the centre page's days for it and posts message 2000 to
	 * the handler 300 ms later.
	 */
	final void updateSelectedMonth(int year, int month) {
		selectedYear = year;
		selectedMonth = month;
		MCMonthView nowView = ((MCMonthView) flowView.getNowSelectView());

		ArrayList<CnDayBean> array = buildMonthDays(year, month);
		if (array != null && array.size() > 0) {
			nowView.setData(array, 0);
		} else {
			nowView.setData(buildMonthDays(year, month), 0);
		}
		handler.sendEmptyMessageDelayed(2000, 300);
	}

	final void updatePreviousMonth(int year, int month) {
		Calendar createCal = Calendar.getInstance();
		// Builds the month before (year, month) for the left page; Calendar.add carries January
		// back to December of the previous year.
		createCal.set(year, month - 1, 1);
		createCal.add(Calendar.MONTH, -1);
		MCMonthView preView = ((MCMonthView) flowView.getPreView());
		ArrayList<CnDayBean> array = buildMonthDays(createCal.get(Calendar.YEAR), createCal.get(Calendar.MONTH) + 1);
		if (array != null && array.size() > 0) {
			preView.setData(array, 0);
		} else {
			preView.setData(buildMonthDays(createCal.get(Calendar.YEAR), createCal.get(Calendar.MONTH) + 1), 0);
		}
	}

	/**
	 * Builds the month after (year, month) for the right page; Calendar.add carries December
	 * forward to January of the next year.
	 */
	final void updateNextMonth(int year, int month) {
		Calendar createCal = Calendar.getInstance();
		createCal.set(year, month - 1, 1);
		createCal.add(Calendar.MONTH, 1);
		MCMonthView nextView = ((MCMonthView) flowView.getNextView());
		ArrayList<CnDayBean> array = buildMonthDays(createCal.get(Calendar.YEAR), createCal.get(Calendar.MONTH) + 1);
		if (array != null && array.size() > 0) {
			nextView.setData(array, 0);
		} else {
			nextView.setData(buildMonthDays(createCal.get(Calendar.YEAR), createCal.get(Calendar.MONTH) + 1), 0);
		}
	}

	/**
	 * Returns whole weeks for the grid: the month's own days, then leading days of the previous
	 * month and trailing days of the next. Each day gets mcType from the cycle table and, for type
	 * 2, a 1-based mcCyclePosition.
	 */
	private ArrayList<CnDayBean> buildMonthDays(int year, int month) {
		ArrayList<CnDayBean> array = new ArrayList<CnDayBean>();
		array.clear();
		Calendar startCal = Calendar.getInstance();
		startCal.set(startYear, startMonth - 1, startDay);
		Calendar nowCal = Calendar.getInstance();
		nowCal.set(year, month - 1, 1);
		// Index of the 1st within the cycle: with a 28-day cycle starting March 10, April 1 is 22
		// days on, so it sits at index 22; a start date after the month gives a negative
		// remainder, which is shifted up by cycleDays.
		int position = daysBetween(startCal, nowCal);
		int startPosition = position % cycleDays;
		if (startPosition < 0) {
			startPosition += cycleDays;
		}
		int[] types = computeCycleTypes(cycleDays, periodDays);
		ArrayList<CnDayBean> days = dayProvider.getMonthDays(activity, year, month, false, false);
		// p walks the cycle alongside the days and wraps to 0 after cycleDays - 1, so in a 28-day
		// cycle index 27 is followed by 0.
		for (int i = 0, p = startPosition; i < days.size(); i++, p++) {
			if (p >= cycleDays) {
				p -= cycleDays;
			}
			CnDayBean day = days.get(i);
			day.mcType = types[p];
			if (day.mcType == 2) {
				day.mcCyclePosition = p + 1;
			}
			array.add(day);
		}

		// 补齐当月1号之前的上月日期
		int first = nowCal.get(Calendar.DAY_OF_WEEK);
		nowCal.add(Calendar.MONTH, -1);
		int previousPosition = startPosition;
		// DAY_OF_WEEK counts from Sunday = 1, so first - 1 days of the previous month fill the row
		// before the 1st; a Wednesday 1st gives 3. Each is inserted at the front while the index
		// steps backward, so the prepended days end up in date order with matching indices.
		if (first > Calendar.SUNDAY) {
			days = dayProvider.getMonthDays(activity, nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH) + 1, false, false);
			for (int i = 1; i < first; i++) {
				CnDayBean day = days.get(days.size() - i);
				--previousPosition;
				if (previousPosition < 0) {
					previousPosition += cycleDays;
				}
				day.mcType = types[previousPosition];
				if (day.mcType == 2) {
					day.mcCyclePosition = previousPosition + 1;
				}
				array.add(0, day);
			}
		}

		// 补齐当月最后一天之后的下月日期
		nowCal.set(year, month - 1, 1);
		nowCal.add(Calendar.MONTH, 1);
		// The trailing days take their index afresh from the 1st of the next month instead of
		// continuing p from the loop above.
		position = daysBetween(startCal, nowCal);
		startPosition = position % cycleDays;
		if (startPosition < 0) {
			startPosition += cycleDays;
		}
		// Pads to a full week: 3 leading days plus 30 days makes 33, so 2 days are added; a count
		// already divisible by 7 gives 7 and adds nothing.
		int dayLast = 7 - array.size() % 7;
		if (dayLast > 0 && dayLast < 7) {
			days = dayProvider.getMonthDays(activity, nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH) + 1, false, false);
			for (int i = 0, p = startPosition; i < dayLast; i++) {
				CnDayBean day = days.get(i);
				if (i != 0) {
					nowCal.add(Calendar.DAY_OF_MONTH, 1);
				}
				if (p >= cycleDays) {
					p -= cycleDays;
				}
				day.mcType = types[p];
				if (day.mcType == 2) {
					day.mcCyclePosition = p + 1;
				}
				array.add(day);
				p++;
			}
		}
		return array;
	}

	/**
	 * Builds one entry per cycle day: ten 1s starting at cycle - 19 (cut at index 0 when cycle is
	 * under 19, none at 9 or less), a 3 at cycle - 14 when that is positive, then 2 over the first
	 * period entries when period fits. Cycle 28 with period 5 gives 2 at 0-4, 0 at 5-8, 1 at 9-13
	 * and 15-18, 3 at 14, and 0 after.
	 */
	private int[] computeCycleTypes(int cycle, int period) {
		int[] result = null;
		if (cycle > 0) {
			result = new int[cycle];
			int ovulation;
			if (cycle - 19 < 0) {
				for (int j = 10 - (19 - cycle), i = 0; i < j; i++) {
					result[i] = 1;
				}
			} else {
				for (int i = cycle - 19, j = i + 10; i < j; i++) {
					result[i] = 1;
				}
			}
			ovulation = cycle - 14;
			if (ovulation > 0) {
				result[ovulation] = 3;
			}
			if (period <= cycle) {
				for (int i = 0; i < period; i++) {
					result[i] = 2;
				}
			}
		}
		return result;
	}

	private String[] cycleLabels;
	private String[] periodLabels;

	/**
	 * The stored JSON holds indexes into the two label arrays plus the start date in milliseconds
	 * under lastDate. With no stored data, entries 4 and 2 are used and the start date is now; a
	 * missing key reads as 0 through optInt, and a malformed string leaves all defaults.
	 */
	private void loadCycleSettings() {
		Calendar calendar = Calendar.getInstance();
		int cycle = 4;
		int period = 2;
		String data = settings.getMcCycleData();
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject obj = new JSONObject(data);
				cycle = obj.optInt("cycle");
				period = obj.optInt("period");
				calendar.setTimeInMillis(obj.optLong("lastDate"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The chosen label entries are parsed as integers, so they must hold plain numbers.
		cycleDays = Integer.parseInt(cycleLabels[cycle]);
		periodDays = Integer.parseInt(periodLabels[period]);
		startYear = calendar.get(Calendar.YEAR);
		startMonth = calendar.get(Calendar.MONTH) + 1;
		startDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	private void initToday() {
		Calendar calendar = Calendar.getInstance();
		todayYear = calendar.get(Calendar.YEAR);
		todayMonth = calendar.get(Calendar.MONTH) + 1;
		todayDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Days left until the cycle restarts, counting today: on the start day it returns the full
	 * cycleDays, and 22 days into a 28-day cycle it returns 6.
	 */
	public int getDaysLeftInCycle() {
		Calendar startCal = Calendar.getInstance();
		startCal.set(startYear, startMonth - 1, startDay);
		Calendar nowCal = Calendar.getInstance();
		nowCal.set(todayYear, todayMonth - 1, todayDay);
		int position = daysBetween(startCal, nowCal);
		int startPosition = position % cycleDays;
		if (startPosition < 0) {
			startPosition += cycleDays;
		}
		return cycleDays - startPosition;
	}

	/**
	 * Counts whole days from smdate to bdate. A forward gap is rounded to the nearest day by adding
	 * 12 hours. A backward gap is rounded
	 * to the nearest day by adding 12 hours: 35 hours back gives -1, and 37 hours back gives -2.
	 */
	public int daysBetween(Calendar smdate, Calendar bdate) {
		int days = 0;
		long d = (bdate.getTimeInMillis() - smdate.getTimeInMillis());
		if (d < 0) {
			days = -(int) ((smdate.getTimeInMillis() + 12 * 60 * 60 * 1000L - bdate.getTimeInMillis()) / (24 * 60 * 60 * 1000L));
		} else {
			// 47 hours forward gives (47 + 12) / 24 = 2, and 35 hours gives 1, so a small
			// time-of-day difference between the two Calendars doesn't lose a day.
			days = (int) ((d + 12 * 60 * 60 * 1000L) / (24 * 60 * 60 * 1000L));
		}
		return days;
	}

	/**
	 * Hides the today icon when the given date is today and shows it otherwise; the visibility
	 * checks skip redundant setVisibility calls.
	 */
	public void updateTodayButton(int selectedYear, int selectedMonth, int selectedDay) {
		if (todayYear == selectedYear && todayMonth == selectedMonth && todayDay == selectedDay) {
			if (todayIcon.getVisibility() == View.VISIBLE) {
				todayIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			if (todayIcon.getVisibility() != View.VISIBLE) {
				todayIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The three pages are recycled only when the flow view reports it holds them.
		if (flowView.hasViews()) {
			((MCMonthView) flowView.getNowSelectView()).recycleBitmaps();
			((MCMonthView) flowView.getNextView()).recycleBitmaps();
			((MCMonthView) flowView.getPreView()).recycleBitmaps();
		}
	}

	@Override
	public boolean useGestureView() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 100 returning OK repeats the startup sequence: reload the settings, rebuild
			// today's month and resend messages 1000 and 1001.
			if (requestCode == 100) {
				loadCycleSettings();
				updateSelectedMonth(todayYear, todayMonth);
				handler.sendEmptyMessage(1000);
				handler.sendEmptyMessage(1001);
			}
		}
	}

}
