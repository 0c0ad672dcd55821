/*
 * Screen for creating or editing a flight reminder. The user types a flight number and picks a day
 * in a bottom wheel panel. A background thread then queries the flight API, and parseFlight fills
 * the shared flightData bean. Outcomes reach the main thread only as numeric messages to handler,
 * which updates the views. Picker callbacks only stage values in
 * defaultYear/defaultMonth/defaultDay or advanceIndex, and the wheel's save button commits them
 * into flightData. Saving needs hasFlightData, which only handler message 1 sets; it then inserts
 * or updates through NoticeDao, starts a sync and notifies ReminderManager.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.EcalendarTableFlightBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceListener;
import cn.ralvitor.ecalendar.tools.fragment.DatePickListener;
import cn.ralvitor.ecalendar.tools.fragment.DatePickerFragment;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightNoticeActivity extends EFragmentActivity implements
		View.OnClickListener {
	TextView startStation;
	TextView endStation;
	private TextView wheel1Title;
	TextView wheel1Content;
	private TextView wheel2Title;
	private TextView wheel2Content;
	TextView flightName;
	TextView flightStatus;
	private ImageButton wheelBackButton;
	private ImageButton saveWheelButton;
	DatePickerFragment datePicker;
	private AlarmAdvanceFragment alarmAdvance;
	String[] noticeNames;
	ProgressBar progressBar;
	private ImageButton searchButton;
	private RelativeLayout rootLayout;
	private LinearLayout flightTimeLayout;
	LinearLayout flightLayout;
	LinearLayout flightAdvanceLayout;
	private LinearLayout wheelLayout;
	private LinearLayout wheel1Layout;
	private LinearLayout wheel2Layout;
	private Button quitButton;
	private Button saveButton;
	EditText titleEdit;
	TextView dateView;
	TextView advanceView;
	TextView startCityView;
	TextView endCityView;
	TextView compNameView;
	TextView startStationTimeView;
	TextView endStationTimeView;
	/**
	 * Id of the notice being edited; -1 means a new notice, which decides between insert and
	 * update in saveFlight.
	 */
	private int dataId = -1;
	/**
	 * Date staged by the date picker; it is copied into flightData only when the wheel's save
	 * button is pressed.
	 */
	int defaultYear = -1;
	int defaultMonth = -1;
	int defaultDay = -1;
	private int defaultHour = -1;
	private int defaultMinute = -1;
	/**
	 * Position in notice_name_arr staged by the advance picker; 0 means no reminder.
	 */
	int advanceIndex = 0;
	/**
	 * Which picker fills the wheel: 1 for the date picker, 3 for the advance picker, 0 before
	 * either was opened.
	 */
	public int mode = 0;
	/**
	 * Set only by handler message 1, so saving is refused until a flight was found or an existing
	 * notice was loaded.
	 */
	boolean hasFlightData = false;
	EcalendarTableFlightBean flightData = new EcalendarTableFlightBean();
	/**
	 * Set by searchFlight; message 6 shows its toast only when this is true.
	 */
	boolean pending = false;
	/**
	 * Guards against a double save; every rejected validation resets it, while a successful save
	 * leaves it set because the screen finishes.
	 */
	boolean saving = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_notice);

		// Defaults for a new notice, with the reminder advance given in seconds (60 * 60 = one
		// hour); loadFromCursor overwrites them when editing.
		flightData.catId = 5019;
		flightData.lineType = 5;
		flightData.advance = 60 * 60;

		Calendar calendar = Calendar.getInstance();
		Intent intent = getIntent();
		dataId = intent.getIntExtra("dataId", -1);
		// Month extras are 1-based, so the fallback adds 1 to Calendar.MONTH; each value is
		// written both to the bean and to the staged picker fields.
		flightData.syear = defaultYear = intent.getIntExtra("year",
				calendar.get(Calendar.YEAR));
		flightData.smonth = defaultMonth = intent.getIntExtra("month",
				calendar.get(Calendar.MONTH) + 1);
		flightData.sdate = defaultDay = intent.getIntExtra("date",
				calendar.get(Calendar.DATE));

		flightData.shour = defaultHour = intent.getIntExtra("hour", 10);
		flightData.sminute = defaultMinute = intent.getIntExtra("minute", 0);
		// indexOfAdvance returns 0 whenever flightData.isRing is 0, so the one-hour default only
		// maps to index 5 if isRing is already non-zero here.
		advanceIndex = indexOfAdvance(flightData.advance);

		rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
		setupRootView(rootLayout);
		initViews();
	}

	// Maps an advance time in seconds to its position in notice_name_arr.
	private int indexOfAdvance(long mAdvance) {
		// Only exact matches count: with isRing non-zero, 3600 seconds gives 5 and 259200 (three
		// days) gives 7, while any unlisted value such as 120 falls back to 0.
		int index = 0;
		if (flightData.isRing != 0) {
			if (mAdvance == 0)
				index = 1;
			else if (mAdvance == 5 * 60)
				index = 2;
			else if (mAdvance == 10 * 60)
				index = 3;
			else if (mAdvance == 30 * 60)
				index = 4;
			else if (mAdvance == 60 * 60)
				index = 5;
			else if (mAdvance == 24 * 60 * 60)
				index = 6;
			else if (mAdvance == 24 * 60 * 60 * 3)
				index = 7;
		}
		return index;
	}

	/**
	 * Reads data.gn from an API response into flightData and posts 1 on success or 5 when the
	 * shape is wrong. JSONException from any getter ends in 5.
	 */
	private void parseFlight(String body) {
		try {
			JSONObject json = new JSONObject(body);
			if (json.has("data")) {
				JSONObject jsonData = json.getJSONObject("data");
				if (jsonData.has("gn")) {
					JSONObject jsonFlight = jsonData.getJSONObject("gn");
					// "fno" and "zdl" are not checked here: a missing "fno" throws in getString
					// and ends in message 5, while a missing "zdl" is handled by the inner catch.
					if (!jsonFlight.has("name") || !jsonFlight.has("status")
							|| !jsonFlight.has("s_city")
							|| !jsonFlight.has("e_city")
							|| !jsonFlight.has("s_time")
							|| !jsonFlight.has("e_time")
							|| !jsonFlight.has("e_airport")
							|| !jsonFlight.has("s_airport")) {
						handler.sendEmptyMessage(5);
						return;
					}

					flightData.flight_complany = jsonFlight.getString("name");
					flightData.flight_name = jsonFlight.getString("fno");
					try {
						flightData.status = "准点率"
								+ jsonFlight.getString("zdl");
					} catch (Exception e) {
						flightData.status = "准点率(无)";
					}
					flightData.flight_start_city = jsonFlight.getString("s_city");
					flightData.flight_start_station = jsonFlight.getString("s_airport");
					long sTime = jsonFlight.getLong("s_time");
					flightData.flight_end_city = jsonFlight.getString("e_city");
					flightData.flight_end_station = jsonFlight.getString("e_airport");
					long eTime = jsonFlight.getLong("e_time");

					Calendar curCal = Calendar.getInstance();
					// s_time and e_time are taken as epoch milliseconds and split into local-time
					// fields, with the 0-based Calendar month shifted to 1-based.
					curCal.setTimeInMillis(sTime);
					flightData.start_year = curCal.get(Calendar.YEAR);
					flightData.start_month = curCal.get(Calendar.MONTH) + 1;
					flightData.start_date = curCal.get(Calendar.DATE);
					flightData.start_hour = curCal.get(Calendar.HOUR_OF_DAY);
					flightData.start_min = curCal.get(Calendar.MINUTE);
					curCal.setTimeInMillis(eTime);
					flightData.end_year = curCal.get(Calendar.YEAR);
					flightData.end_month = curCal.get(Calendar.MONTH) + 1;
					flightData.end_date = curCal.get(Calendar.DATE);
					flightData.end_hour = curCal.get(Calendar.HOUR_OF_DAY);
					flightData.end_min = curCal.get(Calendar.MINUTE);
					handler.sendEmptyMessage(1);
				} else
					handler.sendEmptyMessage(5);
			} else {
				handler.sendEmptyMessage(5);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(5);
			e.printStackTrace();
		}
	}

	/**
	 * The visibility checks make the slide animation run only on a real change, so repeated show
	 * or hide calls are no-ops.
	 */
	private void toggleWheel(boolean isShow) {
		if (isShow) {
			if (wheelLayout.getVisibility() == View.GONE) {
				wheelLayout.setAnimation(AnimationUtils.loadAnimation(this,
						R.anim.visibily_bottom_in2));
				wheelLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (wheelLayout.getVisibility() == View.VISIBLE) {
				wheelLayout.setAnimation(AnimationUtils.loadAnimation(this,
						R.anim.visibily_bottom_out2));
				wheelLayout.setVisibility(View.GONE);
			}
		}

	}

	private void initViews() {
		noticeNames = getResources().getStringArray(R.array.notice_name_arr);
		flightLayout = (LinearLayout) findViewById(R.id.ll_flight);
		// The flight details block stays hidden until a handler message 1 or 3 shows it.
		flightLayout.setVisibility(View.GONE);
		flightTimeLayout = (LinearLayout) findViewById(R.id.ll_flight_time);
		flightTimeLayout.setOnClickListener(this);
		flightAdvanceLayout = (LinearLayout) findViewById(R.id.ll_flight_advance);
		flightAdvanceLayout.setOnClickListener(this);

		quitButton = (Button) findViewById(R.id.bt_flight_quit);
		saveButton = (Button) findViewById(R.id.bt_flight_save);
		quitButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		titleEdit = (EditText) findViewById(R.id.edt_flight_title);
		titleEdit.setOnClickListener(this);

		dateView = (TextView) findViewById(R.id.tv_flight_date);

		flightStatus = (TextView) findViewById(R.id.tv_flight_status);
		flightName = (TextView) findViewById(R.id.tv_flight_name);
		advanceView = (TextView) findViewById(R.id.tv_flight_advance);
		advanceView.setText(noticeNames[indexOfAdvance(flightData.advance)]);
		startCityView = (TextView) findViewById(R.id.tv_flight_startcity);
		endCityView = (TextView) findViewById(R.id.tv_flight_endcity);
		compNameView = (TextView) findViewById(R.id.tv_flight_compname);
		startStationTimeView = (TextView) findViewById(R.id.tv_flight_start_station_time);
		endStationTimeView = (TextView) findViewById(R.id.tv_flight_end_station_time);
		startStation = (TextView) findViewById(R.id.tv_flight_start_station);
		endStation = (TextView) findViewById(R.id.tv_flight_end_station);
		dateView.setText("选择您的航班日期");

		wheelLayout = (LinearLayout) findViewById(R.id.ll_noticeadd_wheel);
		wheel1Layout = (LinearLayout) findViewById(R.id.ll_addnotice_wheel_1);
		wheel1Layout.setOnClickListener(this);
		wheel2Layout = (LinearLayout) findViewById(R.id.ll_addnotice_wheel_2);
		wheel2Layout.setOnClickListener(this);
		wheel1Title = (TextView) findViewById(R.id.ll_addnotice_wheel_1_title);
		wheel1Content = (TextView) findViewById(R.id.ll_addnotice_wheel_1_content);
		wheel2Title = (TextView) findViewById(R.id.ll_addnotice_wheel_2_title);
		wheel2Content = (TextView) findViewById(R.id.ll_addnotice_wheel_2_content);
		saveWheelButton = (ImageButton) findViewById(R.id.btn_addnotice_wheel_save);
		saveWheelButton.setOnClickListener(this);
		wheelBackButton = (ImageButton) findViewById(R.id.btn_addnotice_wheel_back);
		wheelBackButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_flight);
		searchButton = (ImageButton) findViewById(R.id.imgb_search);
		searchButton.setOnClickListener(this);

		dateView.setText(formatDate(flightData.syear, flightData.smonth,
				flightData.sdate, flightData.isNormal == 1));
		// An existing notice is read off the main thread; loadFromCursor reports back through
		// handler message 1.
		if (dataId != -1) {
			new Thread() {
				public void run() {
					loadFromCursor();
				}
			}.start();
		}
	}

	/**
	 * Fills flightData from the notice row with dataId, reading columns by position 0 to 27, so
	 * the query's column order must match these indexes. If no row is found, nothing is posted.
	 */
	final void loadFromCursor() {
		NoticeDao dao = NoticeDao.getInstance(getApplicationContext());
		Cursor cursor = dao.getNoticeCursor(dataId);
		if (cursor != null && cursor.moveToFirst()) {
			flightData.id = cursor.getInt(0);
			flightData.sid = cursor.getString(1);
			flightData.flag = cursor.getInt(2);
			flightData.isSyn = cursor.getInt(3);
			flightData.tx = cursor.getLong(4);
			flightData.lineType = cursor.getInt(5);
			flightData.title = cursor.getString(6);
			flightData.note = cursor.getString(7);
			flightData.catId = cursor.getInt(8);
			flightData.isRing = cursor.getInt(9);
			flightData.ring = cursor.getString(10);
			flightData.isNormal = cursor.getInt(11);
			flightData.syear = cursor.getInt(12);
			flightData.smonth = cursor.getInt(13);
			flightData.sdate = cursor.getInt(14);
			flightData.shour = cursor.getInt(15);
			flightData.sminute = cursor.getInt(16);
			flightData.nyear = cursor.getInt(17);
			flightData.nmonth = cursor.getInt(18);
			flightData.ndate = cursor.getInt(19);
			flightData.nhour = cursor.getInt(20);
			flightData.nminute = cursor.getInt(21);
			flightData.advance = cursor.getLong(22);
			flightData.cycle = cursor.getInt(23);
			flightData.cycleWeek = cursor.getInt(24);
			flightData.data = cursor.getString(25);
			flightData.otherData = cursor.getString(26);
			flightData.time = cursor.getLong(27);
			// The stored data string goes to getaBeanData before message 1, which shows the flight
			// fields and sets hasFlightData so the loaded notice can be saved again.
			flightData.getaBeanData(flightData.data);
			handler.sendEmptyMessage(1);
		}
		// The cursor is closed whether or not a row was found.
		if (null != cursor) {
			cursor.close();
		}
	}

	/**
	 * Only stages the picked date and echoes it in the wheel header; isLunar is inverted because
	 * formatDate takes a solar flag.
	 */
	DatePickListener dateListener = new DatePickListener() {

		@Override
		public void onDateChanged(int year, int month, int day,
				boolean isLunar, boolean isLeap) {
			defaultYear = year;
			defaultMonth = month;
			defaultDay = day;
			wheel1Content.setText(formatDate(defaultYear, defaultMonth,
					defaultDay, !isLunar));
		}
	};

	/**
	 * Switches the wheel to date mode and replaces whatever picker fragment is in the container.
	 * commitAllowingStateLoss lets the commit run even after the state was saved.
	 */
	private void showDatePicker() {
		mode = 1;
		wheel1Layout.setBackgroundColor(getResources().getColor(R.color.blue));
		wheel2Layout.setVisibility(View.GONE);
		wheel2Layout.setBackgroundColor(Color.WHITE);
		datePicker = DatePickerFragment.newInstance(flightData.isNormal == 1,
				false, false, false, defaultYear, defaultMonth, defaultDay);
		datePicker.setListener(dateListener);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.ll_addnotice_container, datePicker)
				.commitAllowingStateLoss();
	}

	/**
	 * Stages the chosen index only; flightData.advance changes when the wheel's save button is
	 * pressed.
	 */
	AlarmAdvanceListener advanceListener = new AlarmAdvanceListener() {

		@Override
		public void onAdvanceChanged(int mAdvanceIndex) {
			advanceIndex = mAdvanceIndex;
			wheel1Content.setText(noticeNames[mAdvanceIndex]);
		}
	};

	private void showAdvancePicker() {
		mode = 3;
		wheel2Layout.setVisibility(View.GONE);
		wheel1Layout.setBackgroundColor(getResources().getColor(R.color.blue));
		alarmAdvance = AlarmAdvanceFragment.newInstance("AlarmAdvanceFragment");
		alarmAdvance.setListener(advanceListener);
		alarmAdvance.setAdvanceIndex(advanceIndex);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.ll_addnotice_container, alarmAdvance)
				.commitAllowingStateLoss();
	}

	/**
	 * Writes flightData through NoticeDao and schedules a sync; onClick calls it only after the
	 * title, year and flight-data checks pass.
	 */
	private void saveFlight() {
		NoticeDao dao = NoticeDao.getInstance(this);
		flightData.title = flightData.flight_name;
		// A non-zero start_year means flight times were parsed, so the reminder's start time
		// becomes the departure time instead of midnight.
		if (flightData.start_year != 0) {
			flightData.shour = flightData.start_hour;
			flightData.sminute = flightData.start_min;
		}
		flightData.getReminderTime(flightData);
		if (hasFlightData)
			flightData.data = buildNoticeJson();
		else
			flightData.data = "";
		Calendar calendar = Calendar.getInstance();
		// Calendar.set leaves seconds and milliseconds from the current clock, so the stored time
		// carries them.
		if (this.dataId == -1) {
			calendar.set(flightData.syear, flightData.smonth - 1, flightData.sdate,
					flightData.shour, flightData.sminute);
			flightData.time = calendar.getTimeInMillis();
			// The insert's row id, narrowed to int, becomes flightData.id and is passed to the
			// sync service.
			SynService.startSyncLegacy(this, flightData.id = (int) dao.insertNotice(flightData));
		} else {
			// An edit is marked unsynced with flag 6 before the update.
			flightData.isSyn = 0;
			flightData.flag = 6;
			// The calendar still holds the current time here, so time is recomputed unless the
			// start fields equal the present minute.
			if (flightData.sminute != calendar.get(Calendar.MINUTE)
					|| flightData.shour != calendar.get(Calendar.HOUR_OF_DAY)
					|| flightData.sdate != calendar.get(Calendar.DATE)
					|| flightData.smonth != calendar.get(Calendar.MONTH) + 1
					|| flightData.syear != calendar.get(Calendar.YEAR)) {
				calendar.set(flightData.syear, flightData.smonth - 1, flightData.sdate,
						flightData.shour, flightData.sminute);
				flightData.time = calendar.getTimeInMillis();
			}
			dao.updateNotice(flightData);
			SynService.startSyncLegacy(this, dataId);
		}
		// Runs for both insert and update so the reminder scheduler picks up the new or changed
		// notice.
		ReminderManager.getInstance(this).notifyChanged(flightData.flag,
				flightData.id);
	}

	/**
	 * Builds the JSON kept in the notice's data field: flight number, company, status, and "from"
	 * and "dst" objects with city, airport and epoch-millisecond time. On JSONException it returns
	 * what was built so far.
	 */
	private String buildNoticeJson() {
		JSONObject json = new JSONObject();
		JSONObject jfrom = new JSONObject();
		JSONObject jdst = new JSONObject();
		Calendar calendar = Calendar.getInstance();
		try {
			jfrom.put("city", flightData.flight_start_city);
			jfrom.put("airport", flightData.flight_start_station);
			// Times are rebuilt from the split local fields; seconds and milliseconds come from
			// the current clock.
			calendar.set(flightData.start_year, flightData.start_month - 1,
					flightData.start_date, flightData.start_hour,
					flightData.start_min);
			jfrom.put("time", calendar.getTimeInMillis());
			jdst.put("city", flightData.flight_end_city);
			jdst.put("airport", flightData.flight_end_station);
			calendar.set(flightData.end_year, flightData.end_month - 1,
					flightData.end_date, flightData.end_hour,
					flightData.end_min);
			jdst.put("time", calendar.getTimeInMillis());
			json.put("flight", flightData.flight_name);
			json.put("name", flightData.flight_complany);
			json.put("from", jfrom);
			json.put("dst", jdst);
			json.put("status", flightData.status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Created on the activity's thread, so messages from the search and load threads are handled
	 * on the main thread, where views may be touched. Codes: 1 flight shown, 3 no flight found, 4
	 * searching, 5 bad response, 6 no usable response.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressBar.setVisibility(View.GONE);
				dateView.setText(formatDate(flightData.start_year,
						flightData.start_month, flightData.start_date, true));
				advanceView.setText(noticeNames[2]);
				advanceView.setTextColor(Color.BLACK);
				startCityView.setText(flightData.flight_start_city);
				endCityView.setText(flightData.flight_end_city);
				// Takes characters 4 to 9 of getTimeText, so that text must be at least 10
				// characters long or this throws.
				startStationTimeView.setText(flightData.getTimeText()
						.substring(4, 10));
				endStationTimeView.setText(flightData.getEndTimeText());
				startStation.setText(flightData.getStartStationText());
				endStation.setText(flightData.getEndStationText());
				compNameView.setText(flightData.flight_complany);
				flightStatus.setText(flightData.status);
				flightLayout.setVisibility(View.VISIBLE);
				hasFlightData = true;
				break;
			// Shows the details block with only a not-found message; hasFlightData is left
			// unchanged.
			case 3:
				progressBar.setVisibility(View.GONE);
				dateView.setText(formatDate(flightData.start_year,
						flightData.start_month, flightData.start_date, false));
				advanceView.setText(noticeNames[2]);
				startCityView.setText("");
				endCityView.setText("");
				compNameView.setText("");
				flightStatus.setText("");
				startStation.setText("");
				endStation.setText("");
				compNameView.setText("未找到相关航班信息");
				startStationTimeView.setText("");
				endStationTimeView.setText("");
				flightLayout.setVisibility(View.VISIBLE);
				break;
			// Posted by openSearch before the request starts.
			case 4:
				progressBar.setVisibility(View.VISIBLE);
				flightLayout.setVisibility(View.GONE);
				break;
			// Posted by parseFlight when data or gn is missing, a required key is absent, or a
			// getter throws.
			case 5:
				progressBar.setVisibility(View.GONE);
				flightLayout.setVisibility(View.GONE);
				CalendarUtils.showToast(FlightNoticeActivity.this, "输入有误，请重试");

				break;
			case 6:
				progressBar.setVisibility(View.GONE);
				flightLayout.setVisibility(View.GONE);
				// Without a pending search no toast is shown; otherwise the toast depends on
				// whether a network is available.
				if (!pending)
					return;
				if (!CalendarUtils.isNetworkAvailable(FlightNoticeActivity.this))
					CalendarUtils.showToast(FlightNoticeActivity.this,
							R.string.networkmsg);
				else
					CalendarUtils.showToast(FlightNoticeActivity.this,
							R.string.resultServiceerror);
				break;
			}
		};
	};

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
			imm.hideSoftInputFromWindow(titleEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * The text is read here on the main thread; only the request runs on the new thread.
	 */
	final void openSearch() {
		final String number = titleEdit.getText().toString().trim();
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(4);
				searchFlight(number);
			}
		}.start();
	}

	/** Asks the web API for the flight on the picked day: 6 when it gives no answer, 3 when it knows no such flight. */
	final void searchFlight(String number) {
		pending = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fno", number);
		// Year as four digits and month and day zero-padded to two, so month 3 and day 7 become
		// "03" and "07".
		params.put("date", String.format("%04d%02d%02d", flightData.syear, flightData.smonth, flightData.sdate));
		// A blocking request, which is why it runs on a background thread.
		String body = NetworkUtils.getInstance().request(ApiConfig.baseUrl + "flight/v1/info", params);
		try {
			if (new JSONObject(body).has("data")) {
				parseFlight(body);
			} else {
				handler.sendEmptyMessage(3);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(6);
		}
	}

	// Formats a solar date, or a lunar date when isSolar is false; a year of 0 is left out.
	public String formatDate(int year, int month, int day, Boolean isSolar) {
		String year1 = getString(R.string.str_year);
		String month1 = getString(R.string.str_month);
		String day1 = getString(R.string.str_day);
		// The solar branch passes month and day to CalendarUtils.formatNumber; the lunar branch
		// indexes the name tables.
		if (isSolar) {
			if (year == 0)
				return CalendarUtils.formatNumber(month) + month1
						+ CalendarUtils.formatNumber(day) + day1;
			else
				return year + year1 + CalendarUtils.formatNumber(month) + month1
						+ CalendarUtils.formatNumber(day) + day1;
		} else {
			// Lunar month and day are 1-based indexes into the name tables, so 0 would index -1
			// and returns an empty string instead.
			if (month == 0 || day == 0)
				return "";

			if (year == 0) {
				return CnNongLiManager.lunarMonth[month - 1]
						+ CnNongLiManager.lunarDate[day - 1];
			} else {
				return year + year1 + CnNongLiManager.lunarMonth[month - 1]
						+ CnNongLiManager.lunarDate[day - 1];
			}
		}
	}

	@Override
	public boolean isDefaultFeatureEnabled() {
		return false;
	}

	@Override
	public boolean isExtraFeatureEnabled() {
		return false;
	}

	/**
	 * Clicks are told apart by comparing the view with the stored widget references.
	 */
	@Override
	public void onClick(View v) {
		if (v == quitButton) {
			hideKeyboard();
			finish();
		} else if (v == saveButton) {
			hideKeyboard();
			if (!saving) {
				saving = true;
				if (titleEdit.getText().toString().equals("")) {
					titleEdit.setError(Html.fromHtml("<font color=\"#000000\">"
							+ getResources().getString(
									R.string.flightMsgcanNotNull) + "</font>"));
					titleEdit.requestFocus();
					// Each failed check resets saving so the user can tap save again after
					// correcting the input.
					saving = false;
				} else if (flightData.syear < 1900) {
					CalendarUtils.showToast(this, R.string.flightMsgcanNottime);
					saving = false;
				} else if (!hasFlightData) {
					saving = false;
					CalendarUtils.showToast(this, R.string.flightMsgcanNotData);
				} else {
					// setResult(RESULT_OK) follows the write so the caller learns that a notice
					// was stored.
					saveFlight();
					setResult(RESULT_OK);
					finish();
				}
			}
		} else if (v == flightTimeLayout) {
			hideKeyboard();
			// Opens the wheel in date mode with the second row hidden, filled from the committed
			// bean values rather than the staged ones.
			toggleWheel(true);
			wheel2Layout.setVisibility(View.GONE);
			wheel1Layout.setBackgroundColor(getResources().getColor(
					R.color.blue));
			wheel1Title.setText("航班日期");
			wheel2Title.setText("航班时间");
			wheel1Content.setText(formatDate(flightData.syear, flightData.smonth,
					flightData.sdate, flightData.isNormal == 1));
			wheel2Content.setText(flightData.getTimeText());
			showDatePicker();
		} else if (v == wheelBackButton) {
			hideKeyboard();
			toggleWheel(false);
		} else if (v == saveWheelButton) {
			hideKeyboard();
			// In advance mode index 0 turns the reminder off with advance 0; any other index sets
			// isRing to 2 and asks the bean for the seconds of that index.
			if (mode == 3) {
				if (advanceIndex == 0) {
					flightData.isRing = 0;
					flightData.advance = 0;
					advanceView.setText(noticeNames[0]);
				} else {
					flightData.isRing = 2;
					flightData.advance = flightData.getAdvanceTime(advanceIndex);
					advanceView.setText(noticeNames[advanceIndex]);
				}
			} else {
				// Otherwise the staged date is committed and the start time is reset to midnight;
				// saveFlight later replaces it with the departure time when one was parsed.
				flightData.syear = defaultYear;
				flightData.smonth = defaultMonth;
				flightData.sdate = defaultDay;
				flightData.shour = 0;
				flightData.sminute = 0;
				dateView.setText(formatDate(flightData.syear, flightData.smonth,
						flightData.sdate, flightData.isNormal == 1));
			}

			toggleWheel(false);
		} else if (v == wheel1Layout) {
			hideKeyboard();
			// Returns from advance mode to the date picker; in date mode tapping again does not
			// recreate the fragment.
			if (mode != 1)
				showDatePicker();
		} else if (v == searchButton) {
			hideKeyboard();
			openSearch();
		} else if (v == flightAdvanceLayout) {
			hideKeyboard();
			wheel1Title.setText("提前提醒");
			wheel1Content.setText(noticeNames[advanceIndex]);
			toggleWheel(true);
			showAdvancePicker();
		} else if (v == titleEdit) {
			// Tapping the title field closes the wheel so the keyboard and panel do not overlap.
			toggleWheel(false);
		}

	}

}
