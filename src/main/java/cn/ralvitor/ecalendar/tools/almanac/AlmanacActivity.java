/*
 * Shows a day-by-day almanac that the user swipes through, keeping three page views for the day
 * before, the selected day and the day after. onCreate takes the selected date from intent extras
 * or from today, builds the pages with initPages and sets the year-month title. selectedYear,
 * selectedMonth and selectedDay use a 1-based month and are the shared state that the today
 * button, the date dialog and refreshPages work from. The calendar field is a scratch Calendar
 * that updatePreView and updateNextView move, so callers reset it before reading it.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.common.ActionMenu;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.common.StatisticsHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.util.Calendar;

/**
 * 黄历页面
 * 
 */
public class AlmanacActivity extends EFragmentActivity implements
		View.OnClickListener {

	/**
	 * Indexes 0, 1 and 2 hold the previous, selected and next day; initPages fills them with day
	 * offsets -1, 0 and +1.
	 */
	private DayPageView[] dayPages = new DayPageView[3];// 三个黄历
	Calendar calendar;// 黄历滑动使用
	MyFlowViewHorizontal flowView;
	DatePickerDialog dpd;// 选择日期的弹出框

	int selectedYear;// 选中年
	int selectedMonth;// 选中月
	int selectedDay;// 选中日
	int todayYear;// 今天年
	int todayMonth;// 今天月
	int todayDay;// 今天日

	boolean useLunarDisplay;// 使用农历
	boolean fromHome;// 判断返回时 跳转首页还是直接结束

	private Button backButton;// 返回按钮
	private Button moreButton;// 分享按钮
	Button todayButton;// 今日按钮
	private TextView titleView;

	String[] shareItems; // actionMenu item name

	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_almanac);
		RelativeLayout rootView = (RelativeLayout) findViewById(R.id.layout_root);
		applyTheme(rootView);
		// 查看什么方式打开的
		fromHome = ApplicationManager.getInstance().isForeground();
		Calendar calendar = Calendar.getInstance();
		// 日期处理--初始化当前时间以及选中时间
		todayYear = calendar.get(Calendar.YEAR);
		todayMonth = calendar.get(Calendar.MONTH) + 1;
		todayDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Extras use the keys year, month and date, with month treated as 1-based like
		// selectedMonth. Only year is checked, so a missing month or date is read as 0.
		if (getIntent().hasExtra("year")) {
			selectedYear = getIntent().getExtras().getInt("year");
			selectedMonth = getIntent().getExtras().getInt("month");
			selectedDay = getIntent().getExtras().getInt("date");
		} else {
			selectedYear = todayYear;
			selectedMonth = todayMonth;
			selectedDay = todayDay;
		}

		// 初始化按钮
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		moreButton = (Button) findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);
		todayButton = (Button) findViewById(R.id.btn_jin);
		todayButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title_gtime);
		titleView.setOnClickListener(this);

		// 显示当前最后天的黄历
		initPages();
		// This is the field calendar, which initPages has just set to the selected date; the local
		// calendar above only supplied today's date.
		updateTitle(this.calendar);
		useLunarDisplay = AlarmHelper.getInstance(getApplicationContext()).isLunarDisplay();
	}

	/**
	 * 滑动切换黄历
	 */
	private MyFlowViewHorizontal.FlowViewListener flowListener = new FlowSwitchListener(this);

	/**
	 * 初始化页面
	 */
	public void initPages() {
		// 显示当前最后天的黄历
		calendar = Calendar.getInstance();
		for (int i = 0; i < dayPages.length; i++) {
			calendar.set(selectedYear, selectedMonth - 1, selectedDay);
			// Each pass resets to the selected date before adding i - 1 days, so the offsets don't
			// add up across passes. Calendar.add rolls over months and years, so day 1 of month 1
			// becomes the last day of the previous year.
			calendar.add(Calendar.DATE, i - 1);
			dayPages[i] = new DayPageView(this, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH), i - 1);
		}

		if (todayDay == selectedDay && todayMonth == selectedMonth
				&& todayYear == selectedYear) {
			todayButton.setVisibility(View.GONE);
		} else {
			todayButton.setVisibility(View.VISIBLE);
		}

		// The loop left calendar on the next day; it is set back to the selected date because
		// onCreate builds the title from it.
		calendar.set(selectedYear, selectedMonth - 1, selectedDay);
		flowView = (MyFlowViewHorizontal) findViewById(R.id.myflowview);
		flowView.setViews(dayPages[0], dayPages[1], dayPages[2]);
		flowView.setMyFlowViewHorizontalListener(flowListener);
		flowView.setIsUseAnimationWhenScroll(false);
	}

	/**
	 * 页面按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.btn_back:
			if (fromHome) {
				finish();
			} else {
				mIntent = new Intent(this, ECalendar.class);
				startActivity(mIntent);
				finish();
			}
			break;
		case R.id.btn_jin:
			selectedYear = todayYear;
			selectedMonth = todayMonth;
			selectedDay = todayDay;
			todayButton.setVisibility(View.GONE);
			// The pages are reloaded on a worker thread after the selected date has been reset to
			// today.
			new Thread(new LoadDateRunnable(this)).start();
			break;
		case R.id.title_gtime:
			// Returns early so a second tap doesn't open another dialog over one that is already
			// showing.
			if (dpd != null && dpd.isShowing()) {
				return;
			}
			dpd = new DatePickerDialog(this, true, selectedYear, selectedMonth,
					selectedDay);
			dpd.setPositiveButton(getResources().getString(R.string.btn_ok),
					new DateConfirmListener(this));
			dpd.setNegativeButton(getResources().getString(R.string.back2today),
					new BackToTodayListener(this));
			dpd.show();
			break;
		case R.id.btn_more:
			// The second menu item names the style the current page can switch to: 白话文 when the
			// page shows classical text, otherwise 古文.
			shareItems = new String[] {
					getString(R.string.btn_share),
					((DayPageView) flowView.getNowSelectView()).isClassical() ? "白话文"
							: "古文" };

			ActionMenu actionMenu = new ActionMenu(this, shareItems,
					itemClickListener);
			actionMenu.show(moreButton);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		((DayPageView) flowView.getNowSelectView()).pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper
				.onEvent("page_view", -501L,
						5);
	}

	@Override
	public boolean useGestureView() {
		return false;
	}

	/**
	 * 加载数据
	 */
	public void startAlmanacLoader() {
		Thread loader = new AlmanacLoaderThread(this);
		loader.start();
	}

	/**
	 * 刷新数据
	 */
	public void refreshPages() {
		((DayPageView) flowView.getNowSelectView()).setDate(selectedYear,
				selectedMonth, selectedDay);
		// Both neighbours are set from the selected date because each helper moves the shared
		// calendar. The calendar is then set back to the selected date before the title is built.
		updateNextView(selectedYear, selectedMonth, selectedDay);
		updatePreView(selectedYear, selectedMonth, selectedDay);

		calendar.set(selectedYear, selectedMonth - 1, selectedDay);
		updateTitle(calendar);
	}

	/**
	 * 刷新上页数据
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	final void updatePreView(int year, int month, int day) {
		// Month is 1-based going in and coming out, converted around Calendar's 0-based month.
		// Stepping back from day 1 lands on the previous month's last day.
		calendar.set(year, month - 1, day);
		calendar.add(Calendar.DATE, -1);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		((DayPageView) flowView.getPreView()).setDate(year, month, day);
	}

	/**
	 * 刷新下页数据
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	final void updateNextView(int year, int month, int day) {
		// Same as updatePreView but one day forward, feeding the page after the current one.
		calendar.set(year, month - 1, day);
		calendar.add(Calendar.DATE, 1);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		((DayPageView) flowView.getNextView()).setDate(year, month, day);
	}

	/**
	 * 更新标题
	 * 
	 * @param calendar
	 */
	private void updateTitle(Calendar calendar) {
		int month = calendar.get(Calendar.MONTH) + 1;
		String text = calendar.get(Calendar.YEAR)
				+ getResources().getString(R.string.str_year)
				+ CalendarUtils.formatNumber(month)
				+ getResources().getString(R.string.str_month);
		// setText runs only when the shown year or month changes, so swiping within one month
		// leaves the title alone.
		if (!text.equals(titleView.getText().toString())) {
			titleView.setText(text);
		}
	}
}
