/*
 * An Android activity that creates or edits one timed reminder, held in a single
 * EcalendarTableCustomNoticeBean that every view, picker and save step reads and writes. onCreate
 * either loads the row named by the dataId extra from NoticeDao or fills the bean from intent
 * extras, choosing the repeat cycle from the category. initViews then builds the picker fragments,
 * and refreshUi copies the bean into the views. One fragment container swaps between the pickers
 * by a small type code kept in currentType, and the pickers report back through listener objects
 * built with this activity. On save, the next-alarm fields are computed and the row is inserted,
 * or updated only if its edited content changed; then sync starts and the alarm is rescheduled.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.ContactBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.NoticeHelper;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.model.NoticeWeekItem;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceListener;
import cn.ralvitor.ecalendar.tools.fragment.DateAndWeekFragment;
import cn.ralvitor.ecalendar.tools.fragment.DateAndWeekListener;
import cn.ralvitor.ecalendar.tools.fragment.IntervalPickerFragment;
import cn.ralvitor.ecalendar.tools.fragment.IntervalPickerListener;
import cn.ralvitor.ecalendar.tools.fragment.MonthDateHourMinuteWheelFragment;
import cn.ralvitor.ecalendar.tools.fragment.MonthWheelListener;
import cn.ralvitor.ecalendar.tools.fragment.WeekHourMinuteWheelFragment;
import cn.ralvitor.ecalendar.tools.fragment.WeekWheelListener;
import cn.ralvitor.ecalendar.tools.notebook.ContactPickerDialog;
import cn.ralvitor.ecalendar.tools.task.WeekChooseDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;
import cn.ralvitor.ecalendar.tools.task.activity.SelectPlaceActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ByTimeNoticeActivity extends EFragmentActivity implements View.OnClickListener {
	private LinearLayout rootLayout;
	private TextView titleView, titleDateView;
	TextView selectDateView, selectTimeView, dayWeekView, noticeTimeView,
			recycleView;
	private EditText contentEdit;
	private TextView peoplesView;
	private LinearLayout dateLayout, timeLayout,
			noticeTimeLayout, recycleLayout, peoplesLayout;
	EditText addressEdit;
	private Button saveButton, backButton;
	private Button positionButton;
	private LinearLayout datetimeTab, advanceTab, currentTab, nextDateLayout;
	TextView datetimeView, advanceView;
	private TextView activeView, nextDateView,
			activeTitleView, datetimeTitleView, advanceTitleView;
	private WeekHourMinuteWheelFragment weekWheelFragment;
	private IntervalPickerFragment intervalPicker;
	private AlarmAdvanceFragment alarmAdvanceFragment = new AlarmAdvanceFragment();
	private MonthDateHourMinuteWheelFragment monthWheelFragment = new MonthDateHourMinuteWheelFragment();
	private DateAndWeekFragment dateWeekFragment;

	String[] cycleNames;
	String[] noticeNames;
	String[] weekDayNames;
	String[] lunarMonths;
	String[] lunarDates;
	int currentYear;
	int currentMonth;
	private int currentDay;
	WheelPickerDialog dateDialog;
	WheelPickerDialog timeDialog;
	/**
	 * Request codes for startActivityForResult: requestContacts goes with SelectContactActivity
	 * and requestPlace with SelectPlaceActivity; onActivityResult ignores results that come back
	 * with requestReserved.
	 */
	int requestContacts = 2;
	private int requestReserved = 3;
	int requestPlace = 4;

	/**
	 * Codes used by showFragmentForType: 1 month/date wheel, 2 alarm-advance list, 3 interval
	 * picker, 4 week wheel, 5 date-and-week picker; 0 matches none of them.
	 */
	private int currentType = 0; // 标识当前显示的fragment类型
	private int category = 0;
	/**
	 * -1 means a new notice to insert; any other value is the row id to load and update.
	 */
	private int dataId = -1;
	/**
	 * Snapshot of notice.editedContent() taken after loading; saveNotice compares against it to
	 * skip writes when nothing was edited.
	 */
	private String originalContent = "";

	private AlarmAdvanceListener alarmAdvanceListener;
	private MonthWheelListener monthWheelListener;
	private IntervalPickerListener intervalListener;
	private WeekWheelListener weekListener;
	private DateAndWeekListener dateWeekListener;

	/**
	 * Read only by updateNextDateText, where 6 moves the occurrence back one day and 7 back three
	 * days.
	 */
	int dateMode;

	EcalendarTableCustomNoticeBean notice;
	private int contactCount = 0;

	ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();
	/**
	 * Set by saveNotice and read by the save click to choose between RESULT_OK and
	 * RESULT_CANCELED.
	 */
	private boolean changed = false;
	private int pendingId = -1;
	ArrayList<NoticeWeekItem> dayInfos = new ArrayList<NoticeWeekItem>();
	int advanceType = 0;
	/**
	 * Seven ASCII '0'/'1' bytes filled by refreshUi from cycleWeek, highest bit (64) first.
	 */
	byte[] weekBits = new byte[7];
	private boolean isEdited = false;
	private ArrayList<String> nameList = new ArrayList<String>();
	private ArrayList<String> phoneList = new ArrayList<String>();
	private WeekChooseDialog reminderDialog = null;
	boolean autoSave = false;
	String title = "";
	boolean isNew = false;
	/**
	 * Guards the save button so a second tap during a save does not save twice.
	 */
	boolean isSaving = false;
	Handler handler = new NoticeHandler(this);

	/**
	 * Maps a repeat cycle to its label and picker: 0 shows the date-and-week picker (5), 1 and 4
	 * the month/date wheel (1), 2 the interval picker (3), 3 the week wheel (4). Any other value
	 * changes nothing.
	 */
	void setRecycleType(int type) {
		if (type == 0) {
			recycleView.setText(cycleNames[0]);
			showFragmentForType(5);
		} else if (type == 1) {
			recycleView.setText(getString(R.string.everyyear));
			showFragmentForType(1);
		} else if (type == 2) {
			recycleView.setText(getString(R.string.everymonth));
			showFragmentForType(3);
		} else if (type == 3) {
			recycleView.setText(getString(R.string.everyweek));
			showFragmentForType(4);
		}
		else if (type == 4) {
			recycleView.setText(R.string.interval_everyday);
			showFragmentForType(1);
		}
	}

	/**
	 * Replaces the contact list from the JSON string returned by SelectContactActivity. For a null
	 * or empty string the list is cleared and the method returns at once, so contactCount and the
	 * label are not refreshed there.
	 */
	private void loadContactsJson(String content) {
		contacts.clear();
		if (content == null || content.equals("")) {
			return;
		}

		try {
			// Malformed JSON is printed and skipped; the count and label then reflect whatever
			// parseContacts managed to add.
			parseContacts(new JSONArray(content));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		contactCount = contacts.size();
		updateContactsLabel();
	}

	/**
	 * A null or empty array returns before clearing, so the current contacts stay. Each element
	 * must carry name, icon and phone; a missing key throws, ends the loop and keeps the contacts
	 * parsed so far.
	 */
	private void parseContacts(JSONArray gifts) {
		if (gifts == null || gifts.length() == 0) {
			return;
		}
		contacts.clear();
		try {
			for (int i = 0; i < gifts.length(); i++) {
				JSONObject o = gifts.getJSONObject(i);
				ContactBean item = new ContactBean();
				item.name = o.getString("name");
				item.icon = o.getString("icon");
				item.phone = o.getString("phone");
				contacts.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when the requested type is already showing. Otherwise it seeds the target
	 * fragment from the bean, replaces the container's content with it, and records the type.
	 */
	private void showFragmentForType(int type) {
		if (type == currentType) {
			return;
		}

		switch (type) {
		case 1: // month+date
			monthWheelFragment.setSolar(notice.isNormal == 1);
			monthWheelFragment.setDate(notice.syear, notice.smonth, notice.sdate);
			monthWheelFragment.setTime(notice.shour, notice.sminute);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, monthWheelFragment)
					.commit();
			break;
		case 3: // day
			intervalPicker.interval = notice.sdate;
			intervalPicker.initHour = notice.shour;
			intervalPicker.initMinute = notice.sminute;
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, intervalPicker).commit();
			break;
		case 4: { // week
			// Turns the one-bit cycleWeek mask into a week index by shifting a filter down from 64
			// until it matches. Example: cycleWeek 4 passes 64, 32, 16, 8, 4, giving index 5; a
			// mask of 1 gives 7, which is passed on as 0. The loop expects cycleWeek to be exactly
			// one of 64, 32, 16, 8, 4, 2, 1.
			int weekIndex = 1;
			int filter = 64;
			while (filter != notice.cycleWeek) {
				filter = filter >> 1;
				weekIndex++;
			}

			weekWheelFragment.setWeekIndex(weekIndex == 7 ? 0 : weekIndex);
			weekWheelFragment.setTime(notice.shour, notice.sminute);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, weekWheelFragment)
					.commit();
			break;
		}
		case 5:
			dateWeekFragment.setDateTime(notice.syear, notice.smonth, notice.sdate, notice.shour,
					notice.sminute);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, dateWeekFragment)
					.commit();
			break;
		case 2:
			alarmAdvanceFragment.setAdvanceIndex(notice.getAdvanceIndex(notice.advance));
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, alarmAdvanceFragment)
					.commit();
			break;
		default:
			break;
		}

		currentType = type;
	}

	/**
	 * An empty or null address clears the address, coordinates and map picture. Otherwise the bean
	 * fills itself from the returned string. The field then shows whatever address the bean ended
	 * up with.
	 */
	void setLocation(String address) {
		if (address == null || address.equals("")) {
			notice.address = "";
			notice.x = 0.0;
			notice.y = 0.0;
			notice.mapPicPath = "";
		} else {
			notice.getLocationToBean(address);
		}

		addressEdit.setText(notice.address);
	}

	private void initDateFields() {
		Calendar today = Calendar.getInstance();
		currentYear = today.get(Calendar.YEAR);
		// Calendar months are 0-based, so one is added; code that builds a Calendar from
		// currentMonth subtracts it again.
		currentMonth = today.get(Calendar.MONTH) + 1;
		currentDay = today.get(Calendar.DATE);
	}

	/**
	 * Needs notice to be set already, because the fragments are seeded from it. The month/date
	 * wheel is added as the container's first fragment, and the other pickers are only created and
	 * wired here.
	 */
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.LinearLayout_root);
		setupRootLayout(rootLayout);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleDateView = (TextView) findViewById(R.id.tv_title_date);
		updateTodayText();

		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		datetimeView = (TextView) findViewById(R.id.tv_datetime);
		advanceView = (TextView) findViewById(R.id.tv_advance);

		datetimeTitleView = (TextView) findViewById(R.id.tv_datetime_title);
		advanceTitleView = (TextView) findViewById(R.id.tv_advance_title);
		nextDateView = (TextView) findViewById(R.id.tv_nextdate);

		datetimeTab = (LinearLayout) findViewById(R.id.layout_datetime);
		datetimeTab.setOnClickListener(this);
		advanceTab = (LinearLayout) findViewById(R.id.layout_advance);
		advanceTab.setOnClickListener(this);
		
		nextDateLayout = (LinearLayout) findViewById(R.id.ll_nextdate);
		// The next-date row is shown only for category 5011, matching the guard in
		// updateNextDateText.
		if(category != 5011)
			nextDateLayout.setVisibility(View.GONE);
		contentEdit = (EditText) findViewById(R.id.et_content);

		dateLayout = (LinearLayout) findViewById(R.id.layout_date);
		dateLayout.setOnClickListener(this);
		timeLayout = (LinearLayout) findViewById(R.id.layout_time);
		timeLayout.setOnClickListener(this);
		selectDateView = (TextView) findViewById(R.id.tv_select_date);
		selectTimeView = (TextView) findViewById(R.id.tv_select_time);
		dayWeekView = (TextView) findViewById(R.id.tv_day_week);
		noticeTimeLayout = (LinearLayout) findViewById(R.id.layout_noticetime);
		noticeTimeLayout.setOnClickListener(this);
		noticeTimeView = (TextView) findViewById(R.id.tv_noticetime);
		recycleLayout = (LinearLayout) findViewById(R.id.layout_recycletime);
		recycleLayout.setOnClickListener(this);
		recycleView = (TextView) findViewById(R.id.tv_recycle);

		addressEdit = (EditText) findViewById(R.id.et_address);
		positionButton = (Button) findViewById(R.id.btn_position);
		positionButton.setOnClickListener(this);
		peoplesLayout = (LinearLayout) findViewById(R.id.layout_peoples);
		peoplesLayout.setOnClickListener(this);
		peoplesView = (TextView) findViewById(R.id.tv_peoples);

		dateWeekFragment = DateAndWeekFragment.newInstance("");
		dateWeekListener = new NoticeDateListener(this);
		dateWeekFragment.setListener(dateWeekListener);
		// -------------------初始化月循环的Fragment----------------
		monthWheelListener = new MonthWheelCallback(this);
		monthWheelFragment.setDate(notice.syear, notice.smonth, notice.sdate);
		monthWheelFragment.setTime(notice.shour, notice.sminute);
		monthWheelFragment.setSolar(notice.isNormal == 1 ? true : false);
		monthWheelFragment.setListener(monthWheelListener);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, monthWheelFragment).commit();

		currentTab = datetimeTab;
		activeView = datetimeView;
		activeTitleView = datetimeTitleView;
		// Matches the fragment just added. For cycles 1 and 4, setRecycleType below therefore
		// finds type 1 already showing and does no replace; other cycles swap the fragment.
		currentType = 1;

		alarmAdvanceListener = new AlarmCallback(this);
		alarmAdvanceFragment.setListener(alarmAdvanceListener);
		alarmAdvanceFragment.setAdvanceIndex(notice.getAdvanceIndex(notice.advance));

		// -------------------初始化月循环的Fragment----------------
		intervalListener = new IntervalCallback(this);
		intervalPicker = IntervalPickerFragment.newInstance(
				getString(R.string.everymonth),
				getString(R.string.str_day), notice.sdate, notice.shour,
				notice.sminute);
		intervalPicker.setListener(intervalListener);

		// -------------------初始化周循环的Fragment----------------
		weekWheelFragment = new WeekHourMinuteWheelFragment();
		weekWheelFragment.setLeftLabel(getString(R.string.interval_every));
		weekListener = new WeekCallback(this);
		weekWheelFragment.setListener(weekListener);

		// Must come after intervalPicker and weekWheelFragment are created, since cycles 2 and 3
		// show those fragments.
		setRecycleType(notice.cycle);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏软键盘
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * For monthly notices only (category 5011), shows the next reminder date. It builds this
	 * month's occurrence on sdate (moved back by dateMode) at the stored time, subtracts the
	 * advance, and moves one month ahead if the result is not in the future. Example: sdate 15 at
	 * 9:00 with advance 3600 gives 8:00 on day 15, or day 15 of next month once that moment has
	 * passed. Calendar is lenient, so a day of 0 or below rolls into the previous month.
	 */
	final void updateNextDateText() {
		if(category != 5011)
			return;
		Calendar nextTime = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		if (dateMode == 6) {
			nextTime.set(currentYear, currentMonth - 1, notice.sdate - 1,
					notice.shour, notice.sminute);
		} else if (dateMode == 7) {
			nextTime.set(currentYear, currentMonth - 1, notice.sdate - 3,
					notice.shour, notice.sminute);
		} else {
			nextTime.set(currentYear, currentMonth - 1, notice.sdate,
					notice.shour, notice.sminute);
		}
		// advance is stored in seconds, so 86400 becomes 1440 minutes.
		long offset = notice.advance / 60;
		nextTime.add(Calendar.MINUTE, -(int)offset);
		if(nextTime.getTimeInMillis() <= now.getTimeInMillis())
			nextTime.add(Calendar.MONTH, 1);
		StringBuffer nextDateStr = new StringBuffer();
		nextDateStr.append(nextTime.get(Calendar.YEAR)).append(getString(R.string.str_year));
		nextDateStr.append(nextTime.get(Calendar.MONTH)+1).append(getString(R.string.str_month));
		nextDateStr.append(nextTime.get(Calendar.DATE)).append(getString(R.string.str_day));
		nextDateView.setText(nextDateStr.toString());
	}
	

	private void updateTodayText() {
		Calendar today = Calendar.getInstance();
		int month = today.get(Calendar.MONTH) + 1;
		int date = today.get(Calendar.DATE);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d + 6) % 7 gives 0 for Sunday, 1 for
		// Monday and 6 for Saturday as the index into weekDayNames.
		int weekDay = (today.get(Calendar.DAY_OF_WEEK) + 6) % 7;
		titleDateView.setText(getString(R.string.today)  + " " + month
				+ getString(R.string.str_month) + date + getString(R.string.str_day) + " "
				+ weekDayNames[weekDay]);
	}

	/**
	 * Copies the bean into every view, parses the stored contacts and sets the screen title by
	 * category. Categories outside the four listed keep the layout's title.
	 */
	private void refreshUi() {
		contentEdit.setText(notice.title);
		if (notice.title != null && notice.title.length() > 0) {
			contentEdit.setSelection(notice.title.trim().length());
		}

		advanceView.setText(notice.getAlarmName(notice.advance, noticeNames));

		selectDateView.setText(notice.getYearAndMonth());
		selectTimeView.setText(notice.getHourAndMinute());
		int weekBit = notice.cycleWeek;
		for (int i = 0; i < 7; i++) {
			// 48 is the ASCII code of '0'. Example: cycleWeek 5 (binary 0000101) yields the bytes
			// "0000101".
			weekBits[6 - i] = (byte) (48 + weekBit % 2);
			weekBit >>= 1;
		}
		
		// Cycles 0 to 2 post message 2 to the handler, and weekly or higher cycles post message 1.
		if (notice.cycle < 3) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}
		noticeTimeView.setText(notice.getAlarmName(notice.advance, noticeNames));
		dayWeekView.setText(notice.getWeek(notice.syear, notice.smonth, notice.sdate));
		addressEdit.setText(notice.address);
		addressEdit.setSelection(notice.address.trim().length());
		parseContacts(notice.itemsPeople);
		contactCount = contacts.size();
		updateContactsLabel();
		switch (category) {
		case 5012:
			titleView.setText(getString(R.string.weeknotice));
			break;
		case 5011:
			titleView.setText(getString(R.string.monthnotice));
			break;
		case 5010:
			titleView.setText(getString(R.string.yearnotice));
			break;
		case 5008:
			titleView.setText(CalendarUtils.getCategoryName(this, 5008));
			break;
		}
	}

	/**
	 * Builds one JSON object per contact with the same three keys parseContacts reads. A contact
	 * whose put throws is left out of the array.
	 */
	final JSONArray contactsToJson() {
		JSONArray items = new JSONArray();
		for (ContactBean c : contacts) {
			JSONObject contactInfo = new JSONObject();
			try {
				contactInfo.put("name", c.name);
				contactInfo.put("phone", c.phone);
				contactInfo.put("icon", c.icon);
				items.put(contactInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return items;
	}

	/**
	 * Besides setting the label, this writes notice.itemsPeople: null when there are no contacts,
	 * otherwise the JSON from contactsToJson. Names are joined with commas and the trailing one is
	 * cut off, so "A,B," shows as "A,B".
	 */
	final void updateContactsLabel() {
		StringBuffer longSb = new StringBuffer();
		if ((contacts == null) || (contacts.size() == 0)) {
			peoplesView
					.setText(getResources().getString(R.string.click2addContact));
			contactCount = 0;
			notice.itemsPeople = null;
		} else {
			for (int j = 0; j < contacts.size(); j++) {
				longSb.append(contacts.get(j).name).append(",");
			}
			notice.itemsPeople = contactsToJson();
			peoplesView.setText(longSb.substring(0, longSb.length() - 1));
		}
	}

	/**
	 * Reads columns by position 0 to 27, so this order has to match the cursor that
	 * NoticeDao.getNoticeCursor returns. A missing row leaves the bean as created, and the cursor
	 * is closed in either case.
	 */
	private void loadNoticeFromDatabase() {
		Cursor cursor = NoticeDao.getInstance(getApplicationContext()).getNoticeCursor(dataId);
		if (cursor != null && cursor.moveToFirst()) {
			notice.id = cursor.getInt(0);
			notice.sid = cursor.getString(1);
			notice.flag = cursor.getInt(2);
			notice.isSyn = cursor.getInt(3);
			notice.tx = cursor.getLong(4);
			notice.lineType = cursor.getInt(5);
			// The non-greedy pattern removes each tag separately, so "<b>x</b>" becomes "x".
			notice.title = cursor.getString(6).replaceAll("<.*?>", "");
			notice.note = cursor.getString(7);
			notice.catId = cursor.getInt(8);
			notice.isRing = cursor.getInt(9);
			notice.ring = cursor.getString(10);
			notice.isNormal = cursor.getInt(11);
			notice.syear = cursor.getInt(12);
			notice.smonth = cursor.getInt(13);
			notice.sdate = cursor.getInt(14);
			notice.shour = cursor.getInt(15);
			notice.sminute = cursor.getInt(16);
			notice.nyear = cursor.getInt(17);
			notice.nmonth = cursor.getInt(18);
			notice.ndate = cursor.getInt(19);
			notice.nhour = cursor.getInt(20);
			notice.nminute = cursor.getInt(21);
			notice.advance = cursor.getLong(22);
			notice.cycle = cursor.getInt(23);
			notice.cycleWeek = cursor.getInt(24);
			notice.data = cursor.getString(25);
			notice.otherData = cursor.getString(26);
			notice.time = cursor.getLong(27);
			// isNormal 0 marks a lunar date, and lunar months have at most 30 days, so larger day
			// values are capped.
			if (notice.isNormal == 0 && notice.sdate > 30) {
				notice.sdate = 30;
			}

			// The data string is unpacked into the bean before contacts are read from itemsPeople.
			notice.stringToBean(notice.data);

			parseContacts(notice.itemsPeople);
			// Taken once the lunar day is capped and the data JSON read, as the editor shows it.
			originalContent = notice.editedContent();
			advanceType = notice.cycle;

		}
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Normalises the start fields by cycle, copies the title and address from the editors,
	 * computes the next-alarm fields, then inserts a new row or updates an existing one. When an
	 * edited notice is unchanged, the method returns early with changed false and skips the alarm
	 * update.
	 */
	public void saveNotice(EcalendarTableCustomNoticeBean event) {
		NoticeDao dao = NoticeDao.getInstance(this);
		Calendar calendar = Calendar.getInstance();

		// Monthly notices keep only their day and weekly ones only their time and weekday, so the
		// unused year, month (and for weekly, day) are set to today and the date is marked solar.
		if (event.cycle == 2) {
			event.syear = calendar.get(Calendar.YEAR);
			event.smonth = calendar.get(Calendar.MONTH) + 1;
			event.isNormal = 1;
		} else if (event.cycle == 3) {
			event.syear = calendar.get(Calendar.YEAR);
			event.smonth = calendar.get(Calendar.MONTH) + 1;
			event.sdate = calendar.get(Calendar.DATE);
			event.isNormal = 1;
		}
		event.title = contentEdit.getText()
				.toString().trim();
		if (!"".equals(addressEdit.getText().toString().trim()))
			event.address = addressEdit.getText().toString().trim();
		else
			event.clearPlace();
		// Runs before beanToString so the serialised data is built from the freshly computed
		// fields.
		computeNoticeTime();
		event.data = event.beanToString();
		if (dataId == -1) {
			calendar.set(event.syear, event.smonth - 1, event.sdate,
					event.shour, event.sminute);
			event.time = calendar.getTimeInMillis();
			changed = true;
			// The id returned by insert is stored so that sync and the alarm update below use the
			// new row.
			event.id = (int) dao.insert(event);
			SynService.startSyncLegacy(this, event.id);
		} else {
			if (originalContent.equals(event.editedContent())) {
				changed = false;
				return;
			} else {
				event.isSyn = 0;
				// Edited rows are marked unsynced with flag 6, while new notices start with flag 5
				// set in onCreate.
				event.flag = 6;
				// calendar still holds the current time at this point. time is set to the event's
				// date and time whenever any event field differs from the current minute.
				if (event.sminute != calendar.get(Calendar.MINUTE)
						|| event.shour != calendar
								.get(Calendar.HOUR_OF_DAY)
						|| event.sdate != calendar
								.get(Calendar.DAY_OF_MONTH)
						|| event.smonth != calendar.get(Calendar.MONTH) + 1
						|| event.syear != calendar.get(Calendar.YEAR)) {
					CalendarUtils.log("update time+++++++++++++++");
					calendar.set(event.syear, event.smonth - 1, event.sdate,
							event.shour, event.sminute);
					event.time = calendar.getTimeInMillis();
				}
				changed = true;
				dao.update(event);
				SynService.startSyncLegacy(this, dataId);
			}
		}
		// Reached after any insert or real update; it reschedules the alarm using the row's flag
		// and id.
		ReminderManager.getInstance(this).updateAlarm(event.flag, event.id);
	}

	@Override
	public boolean isSwipeEnabled() {
		return false;
	}

	@Override
	public boolean isGestureEnabled() {
		return false;
	}

	/**
	 * Only solar notices (isNormal 1) get new next-alarm fields; lunar ones keep the values loaded
	 * with the row. DateCalculator supplies the occurrence date in slots 1 to 3 (year, month,
	 * day), which is combined with the stored time. A known advance in seconds is then subtracted:
	 * 300, 600, 1800 and 3600 as 5 to 60 minutes, 86400 as one day and 259200 as three days. Any
	 * other non-zero value leaves the time unchanged.
	 */
	public void computeNoticeTime() {
		if (notice.isNormal == 1) {
			int[] prevDate = new DateCalculator().calculate(true, currentYear, currentMonth,
					currentDay, false, notice.syear, notice.smonth, notice.sdate,
					notice.cycle, notice.cycleWeek);
			Calendar cal = Calendar.getInstance();
			cal.set(prevDate[1], prevDate[2] - 1, prevDate[3], notice.shour, notice.sminute);
			if (notice.advance != 0) {
				if(notice.advance == 300L)
					cal.add(Calendar.MINUTE, -5);
				else if (notice.advance == 600L)
					cal.add(Calendar.MINUTE, -10);
				else if (notice.advance == 1800L)
					cal.add(Calendar.MINUTE, -30);
				else if (notice.advance == 3600L)
					cal.add(Calendar.MINUTE, -60);
				else if(notice.advance == 86400L)
					cal.add(Calendar.DATE, -1);
				else if(notice.advance == 259200L)
					cal.add(Calendar.DATE, -3);
			}

			notice.nyear = cal.get(Calendar.YEAR);
			notice.nmonth = cal.get(Calendar.MONTH) + 1;
			notice.ndate = cal.get(Calendar.DAY_OF_MONTH);
			notice.nhour = cal.get(Calendar.HOUR_OF_DAY);
			notice.nminute = cal.get(Calendar.MINUTE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results for requestReserved are ignored. The contacts picker
		// returns JSON under "contacts", and the place picker returns an address string under
		// "location".
		if (resultCode == RESULT_OK && requestCode != requestReserved) {
			if (requestCode == requestContacts) {
				loadContactsJson(data.getStringExtra("contacts"));
			} else if (requestCode == requestPlace) {
				String address = data.getStringExtra("location");
				setLocation(address);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Runs on every click, so the keyboard closes before any dialog or screen opens.
		hideKeyboard();
		Calendar cal = Calendar.getInstance();
		if (view == saveButton) {
			if (!isSaving) {
				isSaving = true;
				// Titles of 100 or more characters are rejected with an error on the editor, and
				// isSaving is reset so the user can try again.
				if (contentEdit.getText().toString().length() >= 100) {
					contentEdit
							.setError(Html
									.fromHtml("<font color=\"#000000\">"
											+ getResources()
													.getString(
															R.string.notice_title_err)
											+ "</font>"));
					contentEdit.requestFocus();
					isSaving = false;
					return;
				} else {
					// Refreshes the bean's contacts, data and title before saveNotice; saveNotice
					// also reads the title and address from the editors again.
					notice.itemsPeople = contactsToJson();
					
					notice.data = notice.beanToString();
					
					notice.title = contentEdit.getText().toString().trim();
					notice.getReminderTime(notice);
					saveNotice(notice);
					// RESULT_OK is returned only when saveNotice actually wrote a row.
					if (changed) {
						setResult(RESULT_OK);
					} else {
						setResult(RESULT_CANCELED);
					}
					
					if(isNew){
						NoticeHelper.notifyNewNotice(this);
					}

					finish();
				}
			}
		} else if (view == backButton) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (view == dateLayout) {
			// A second tap while the dialog is open is ignored. The dialog opens at today's date,
			// not at the notice's stored date.
			if (dateDialog != null && dateDialog.isShowing()) {
				return;
			}

			dateDialog = new WheelPickerDialog(this, true,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DATE));
			dateDialog.initDatePicker();
			dateDialog.setPositiveButton(
					getResources().getString(R.string.btn_ok),
					new DateOkListener2(this));
			dateDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
			dateDialog.show();
		} else if (view == timeLayout) {
			if (timeDialog != null && timeDialog.isShowing()) {
				return;
			}

			timeDialog = new WheelPickerDialog(this,
					cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
			timeDialog.initTimePicker();
			timeDialog.setPositiveButton(
					getResources().getString(R.string.btn_ok),
					new TimeOkListener2(this));
			timeDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
			timeDialog.show();
		} else if (view == noticeTimeLayout) {
			new AlertDialog.Builder(this).setItems(noticeNames,
					new CycleChooserListener(this)).show();
		} else if (view == recycleLayout) {
			// Solar notices offer the noticeCycles list and lunar ones the shorter festival list,
			// so the same index can mean different cycles in the two lists.
			if (notice.isNormal == 1) {
				cycleNames = getResources().getStringArray(
						R.array.noticeCycles);
			} else {
				cycleNames = getResources().getStringArray(
						R.array.festivalCycles_short);
			}
			new AlertDialog.Builder(this).setItems(cycleNames,
					new CycleItemListener(this)).show();
		} else if (view == positionButton) {
			// With no address set, the place picker opens. Otherwise a dialog offers the edit and
			// remove actions handled by MapActionListener.
			if ("".equals(notice.address)) {
				Intent intent = new Intent(this, SelectPlaceActivity.class);
				intent.putExtra("location", "" + notice.getLocationString());
				startActivityForResult(intent, requestPlace);
			} else {
				ContactPickerDialog notEmptyDialog = new ContactPickerDialog(
						this);
				notEmptyDialog
						.setItems(getResources()
								.getStringArray(R.array.mapEditAndRemove),
								new MapActionListener(this, notEmptyDialog));
				notEmptyDialog.show();
			}
		} else if (view == peoplesLayout) {
			// Build.VERSION.SDK is the API level as a string; contact picking requires level 5 or
			// higher, and older devices only get a toast.
			if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
				// With no contacts, the picker opens with the current list as JSON; otherwise an
				// edit/remove dialog is shown first.
				if (contactCount == 0) {
					Intent intent = new Intent(this,
							SelectContactActivity.class);
					intent.putExtra("contacts", "" + contactsToJson());
					this.startActivityForResult(intent, requestContacts);
				} else {
					ContactPickerDialog notEmptyDialog = new ContactPickerDialog(
							this);
					notEmptyDialog.setItems(
							getResources().getStringArray(
									R.array.contactEditAndRemove),
							new ContactActionListener(this, notEmptyDialog));
					notEmptyDialog.show();
				}
			} else {
				Toast.makeText(this, R.string.import_error, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (view == datetimeTab) {
			// Switching tabs swaps the tab backgrounds and the active text views. The date tab
			// reshows the picker for the current cycle, and the advance tab shows the
			// alarm-advance list (type 2).
			if (view != currentTab) {
				currentTab.setBackgroundResource(R.drawable.tab_picker_bg);
				currentTab = datetimeTab;
				activeView = datetimeView;
				activeTitleView = datetimeTitleView;
				currentTab.setBackgroundResource(R.drawable.tab_picker_sel);

				setRecycleType(notice.cycle);
			}
		} else if (view == advanceTab) {
			if (view != currentTab) {
				currentTab.setBackgroundResource(R.drawable.tab_picker_bg);
				currentTab = advanceTab;
				activeView = advanceView;
				activeTitleView = advanceTitleView;
				currentTab.setBackgroundResource(R.drawable.tab_picker_sel);

				showFragmentForType(2);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bytimenotice);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Intent intent = getIntent();
		// Extras read: "new" marks a just-created notice, "catId" selects the reminder kind,
		// "dataId" names an existing row, and "title" pre-fills a new notice.
		isNew = intent.getBooleanExtra("new", false);
		category = intent.getIntExtra("catId", -1);
		dataId = intent.getIntExtra("dataId", -1);
		title = intent.getStringExtra("title");

		notice = new EcalendarTableCustomNoticeBean();
		notice.catId = category;

		cycleNames = getResources().getStringArray(R.array.noticeCycles);
		noticeNames = getResources().getStringArray(R.array.notice_name_arr);
		weekDayNames = getResources().getStringArray(R.array.zhouX);
		initDateFields();
		lunarMonths = CnNongLiManager.lunarMonth;
		lunarDates = CnNongLiManager.lunarDate;

		dayInfos = CalendarUtils.getWeekItems();

		if (dataId != -1) {
			loadNoticeFromDatabase();
		} else {
			// New notices take the start date and time from the extras, falling back to the
			// current moment, and are solar by default.
			Calendar today = Calendar.getInstance();
			notice.syear = intent.getIntExtra("year",
					today.get(Calendar.YEAR));
			notice.smonth = intent.getIntExtra("month",
					today.get(Calendar.MONTH) + 1);
			notice.sdate = intent.getIntExtra("date",
					today.get(Calendar.DATE));
			notice.isNormal = 1;
			notice.title = title;
			notice.shour = intent.getIntExtra("hour",
					today.get(Calendar.HOUR_OF_DAY));
			notice.sminute = intent.getIntExtra("minute",
					today.get(Calendar.MINUTE));
			// Category fixes the repeat cycle: 5012 weekly (3), 5011 monthly (2), 5010 yearly (1),
			// 5008 one-off (0). Other categories keep the bean's default cycle.
			switch (category) {
			case 5012:
				notice.cycle = 3;
				break;
			case 5011:
				notice.cycle = 2;
				break;
			case 5010:
				notice.cycle = 1;
				break;
			case 5008:
				notice.cycle = 0;
				break;
			default:
				break;
			}
			notice.flag = 5;
			notice.isSyn = 0;
		}

		// The order matters: initViews needs the bean to seed the fragments, and refreshUi needs
		// the views that initViews looks up.
		initViews();
		refreshUi();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press returns RESULT_CANCELED and finishes without saving. The event is still
		// passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
