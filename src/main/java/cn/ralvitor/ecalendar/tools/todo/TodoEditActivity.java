package cn.ralvitor.ecalendar.tools.todo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bus.event.EventMessage;
import cn.ralvitor.ecalendar.common.AppGlobals;
import cn.ralvitor.ecalendar.common.EGuideDataFragmentActivity;
import cn.ralvitor.ecalendar.data.alarm.TodoRecord;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataTodoBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataTodoBean.DataSubToDoBean;
import cn.ralvitor.ecalendar.tools.life.LifePublishRelativeLayout;
import cn.ralvitor.ecalendar.view.wheel.DateWheelView;
import cn.ralvitor.ecalendar.view.wheel.TimeWheelView;

import java.util.Calendar;

public class TodoEditActivity extends EGuideDataFragmentActivity implements View.OnClickListener {
	TodoItemAdapter adapter;

	LinearLayout wheelLayout;
	LinearLayout dateWheelButton;
	LinearLayout timeWheelButton;
	private LinearLayout wheelContainer;
	private ImageButton wheelBackButton;
	private ImageButton wheelSaveButton;
	TextView dateWheelText;
	TextView timeWheelText;
	DateWheelView dateWheel;
	TimeWheelView timeWheel;

	int selYear;
	int selMonth;
	int selDay;
	int selHour;
	int selMinute;
	private String yearLabel;
	private String monthLabel;
	private String dayLabel;
	private LifePublishRelativeLayout rootLayout;
	private Button backButton;
	private ImageView saveButton;
	private FrameLayout transparentLayer;

	/**
	 * Caches the three row views so recycled rows skip the findViewById lookups.
	 */
	class TodoItemViewHolder {
		TextView titleText;
		ImageView checkIcon;
		ImageView deleteIcon;
	}

	class TodoItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return todoRecord.todoBean.list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TodoItemViewHolder holder;
			DataSubToDoBean item = todoRecord.todoBean.list.get(position);
			// Only freshly inflated rows get listeners attached; recycled rows reuse the holder
			// and the listeners from their first inflation.
			if (convertView == null) {
				convertView = LayoutInflater.from(TodoEditActivity.this).inflate(R.layout.adapter_todoedit_list, null);
				holder = new TodoItemViewHolder();

				holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
				holder.checkIcon.setOnClickListener(checkClickListener);
				holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
				holder.deleteIcon.setOnClickListener(deleteClickListener);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (TodoItemViewHolder) convertView.getTag();
			}
			// The position tags are rewritten on every bind, so the shared listeners see the row
			// currently shown even after the view was recycled for another item.
			holder.checkIcon.setTag(position);
			holder.deleteIcon.setTag(position);
			// A done value of 1 marks a finished item: for example "milk" gets a strikethrough
			// span over characters 0 to 4 and grey text, while any other value shows plain black
			// text. Both branches set colour and text, so a recycled row never keeps the previous
			// item's style.
			if (item.done == 1) {
				holder.checkIcon.setImageResource(R.drawable.check_box_sel);
				holder.titleText.setTextColor(getResources().getColor(R.color.grey));
				SpannableString sp = new SpannableString(item.text);
				sp.setSpan(new StrikethroughSpan(), 0, item.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.titleText.setText(sp);
			} else {
				holder.checkIcon.setImageResource(R.drawable.check_box_bg);
				holder.titleText.setTextColor(getResources().getColor(R.color.black));
				holder.titleText.setText(item.text);
			}

			return convertView;
		}

		/**
		 * Built once per adapter and shared by every row, which is why getView tags each icon with
		 * its row position.
		 */
		private View.OnClickListener checkClickListener = new SubItemCheckListener(this);
		private View.OnClickListener deleteClickListener = new SubItemDeleteListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			// With no edits the back button just exits. With edits, an empty title and no items
			// also exits without saving; an empty title with items, or a trimmed title over 100
			// characters, shows an error and keeps the screen open; otherwise pending footer text
			// becomes an item before saving.
			if (isModified) {
				String title = titleEdit.getText().toString().trim();
				if (TextUtils.isEmpty(title) && todoRecord.todoBean.list.size() < 1) {
					exitActivity();
				} else if (TextUtils.isEmpty(title)) {
					titleEdit.setError(Html
							.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.canNotNull) + "</font>"));
					titleEdit.requestFocus();
					return;
				} else if (title.length() > 100) {
					titleEdit.setError(Html.fromHtml("<font color=\"#000000\">内容过长</font>"));
					titleEdit.requestFocus();
					return;
				} else {
					String itemText = contentEdit.getText().toString().trim();
					if (!TextUtils.isEmpty(itemText)) {
						addItem(itemText);
					}
					saveTodo();
				}
			} else {
				exitActivity();
			}
		} else if (v == saveButton) {
			// Save validates and saves even when nothing was marked modified.
			if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
				titleEdit.setError(Html
						.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.canNotNull) + "</font>"));
				titleEdit.requestFocus();
				return;
			} else if (titleEdit.getText().toString().length() > 100) {
				titleEdit.setError(Html.fromHtml("<font color=\"#000000\">内容过长</font>"));
				titleEdit.requestFocus();
				return;
			} else {
				// Text still in the footer field is added as a last item so it is stored with the
				// rest.
				String title = contentEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(title)) {
					addItem(title);
				}
				saveTodo();
			}
		} else if (v == doneCheckBox) {
			// Flips the whole to-do's done state, since (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0; every
			// sub-item follows it, and doneCount follows too, for example 3 items give doneCount 3
			// when done and 0 when not.
			todoRecord.todoBean.isDone = (todoRecord.todoBean.isDone + 1) % 2;
			for (DataSubToDoBean item : todoRecord.todoBean.list) {
				item.done = todoRecord.todoBean.isDone;
			}
			todoRecord.doneCount = (todoRecord.todoBean.isDone == 1) ? todoRecord.itemCount : 0;
			doneCheckBox.setImageResource(todoRecord.todoBean.isDone == 1 ? R.drawable.check_box_sel
					: R.drawable.check_box_bg);
			handler.sendEmptyMessage(2);
			handler.sendEmptyMessage(0);
			// Marks the record changed so back goes through validation and saving instead of
			// exiting.
			isModified = true;
		} else if (v == addDateText) {
			// In edit mode the keyboard is hidden and the request is only remembered in
			// pendingDateSelect, instead of posting message 3.
			if (isEditMode) {
				CalendarUtils.hideSoftKeyboard(titleEdit);
				pendingDateSelect = true;
			} else {
				// Otherwise the picker starts from the current date and time with calendarType
				// reset to 1 before message 3 is posted.
				Calendar c = Calendar.getInstance();
				selYear = c.get(Calendar.YEAR);
				selMonth = c.get(Calendar.MONTH) + 1;
				selDay = c.get(Calendar.DAY_OF_MONTH);
				selHour = c.get(Calendar.HOUR_OF_DAY);
				selMinute = c.get(Calendar.MINUTE);

				selYear = c.get(Calendar.YEAR);
				selMonth = c.get(Calendar.MONTH) + 1;
				selDay = c.get(Calendar.DAY_OF_MONTH);
				selHour = c.get(Calendar.HOUR_OF_DAY);
				selMinute = c.get(Calendar.MINUTE);

				calendarType = 1;
				handler.sendEmptyMessage(3);
			}
		} else if (v == selectDateText) {
			if (isEditMode) {
				CalendarUtils.hideSoftKeyboard(titleEdit);
				pendingDateSelect = true;
			} else {
				handler.sendEmptyMessage(3);
			}
		} else if (v == selectTimeText) {
			// Same deferral as the date fields, but recorded in pendingTimeSelect, with message 4
			// instead of 3.
			if (isEditMode) {
				CalendarUtils.hideSoftKeyboard(titleEdit);
				pendingTimeSelect = true;
			} else {
				handler.sendEmptyMessage(4);
			}
		} else if (v == clearDateButton) {
			// Clearing sets isRing to 0 and resets the picker fields to now with calendarType 1;
			// the stored s and n date fields are left alone, so saveTodo still computes time from
			// them.
			todoRecord.isRing = 0;
			Calendar c = Calendar.getInstance();
			selYear = c.get(Calendar.YEAR);
			selMonth = c.get(Calendar.MONTH) + 1;
			selDay = c.get(Calendar.DAY_OF_MONTH);
			selHour = c.get(Calendar.HOUR_OF_DAY);
			selMinute = c.get(Calendar.MINUTE);

			selYear = c.get(Calendar.YEAR);
			selMonth = c.get(Calendar.MONTH) + 1;
			selDay = c.get(Calendar.DAY_OF_MONTH);
			selHour = c.get(Calendar.HOUR_OF_DAY);
			selMinute = c.get(Calendar.MINUTE);
			calendarType = 1;
			handler.sendEmptyMessage(2);
			isModified = true;
		} else if (v == dateWheelButton) {
			handler.sendEmptyMessage(3);
		} else if (v == timeWheelButton) {
			handler.sendEmptyMessage(4);
		} else if (v == wheelSaveButton) {
			// Confirming the wheel sets isRing to 2 and copies the picked values into both the s
			// and n fields plus isNormal, for example month 5, day 9 gives smonth = nmonth = 5 and
			// sdate = ndate = 9.
			todoRecord.isRing = 2;
			todoRecord.syear = todoRecord.nyear = selYear;
			todoRecord.smonth = todoRecord.nmonth = selMonth;
			todoRecord.sdate = todoRecord.ndate = selDay;
			todoRecord.shour = todoRecord.nhour = selHour;
			todoRecord.sminute = todoRecord.nminute = selMinute;
			todoRecord.isNormal = calendarType;
			wheelLayout.setVisibility(View.GONE);
			handler.sendEmptyMessage(2);
			isModified = true;
		} else if (v == wheelBackButton) {
			wheelLayout.setVisibility(View.GONE);
		}
	}

	ListView listView;
	ImageView doneCheckBox;
	private ImageView clearDateButton;
	EditText titleEdit;
	EditText contentEdit;
	TextView addDateText;
	TextView selectDateText;
	TextView selectTimeText;
	LinearLayout dateTimeLayout;
	/**
	 * The record being edited: onCreate, loadTodo or applyGuideData fill it, the click handlers
	 * change it and saveTodo writes it.
	 */
	TodoRecord todoRecord = new TodoRecord();
	/**
	 * Stays -1 when no id extra is passed, which selects the new-record path.
	 */
	private int todoId = -1;

	int calendarType = 1;
	/**
	 * Set by any edit; back validates and saves only when this is true.
	 */
	boolean isModified = false;
	/**
	 * When true, date and time clicks defer through the pending flags instead of posting the
	 * picker messages.
	 */
	boolean isEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_todo);

		yearLabel = getString(R.string.str_year);
		monthLabel = getString(R.string.str_month);
		dayLabel = getString(R.string.str_day);

		Intent intent = getIntent();
		todoId = intent.getIntExtra("id", -1);

		// Fixed type values set before either branch; loadTodo overwrites them from the stored row
		// when editing.
		todoRecord.lineType = 4;
		todoRecord.sub_catid = 4001;
		todoRecord.isRing = 0;
		if (todoId == -1) {
			todoRecord.todoBean = new DataTodoBean();
			// Year, month and date extras default to 0 when absent.
			selYear = intent.getIntExtra("year", 0);
			selMonth = intent.getIntExtra("month", 0);
			selDay = intent.getIntExtra("date", 0);

			Calendar c = Calendar.getInstance();
			// A date of 0 means none was passed, so today is used; Calendar.MONTH is 0-based, so
			// January's 0 becomes month 1.
			if (selDay == 0) {
				selYear = c.get(Calendar.YEAR);
				selMonth = c.get(Calendar.MONTH) + 1;
				selDay = c.get(Calendar.DAY_OF_MONTH);
			}
			// The time always comes from the current moment, even when the date came from the
			// intent.
			selHour = c.get(Calendar.HOUR_OF_DAY);
			selMinute = c.get(Calendar.MINUTE);

			// The s and n fields start identical, so a new to-do saved without touching the picker
			// is timed at the minute the screen opened.
			todoRecord.syear = todoRecord.nyear = selYear;
			todoRecord.smonth = todoRecord.nmonth = selMonth;
			todoRecord.sdate = todoRecord.ndate = selDay;
			todoRecord.shour = todoRecord.nhour = selHour;
			todoRecord.sminute = todoRecord.nminute = selMinute;
			todoRecord.isNormal = 1;
		}

		initViews();
		// Guide data from the inherited preload fields take precedence over the database;
		// otherwise loadTodo runs, which for id -1 only posts the refresh messages.
		if (preloadFlag && preloadData != null) {
			applyGuideData();
		} else {
			loadTodo(todoId);
		}
		// Only a new to-do opens the keyboard on the title field.
		if (todoId == -1) {
			CalendarUtils.showSoftKeyboard(titleEdit);
		}
		applyTheme(rootLayout);
	}

	@Override
	protected boolean useTransparentStatusBar() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// An open wheel panel is closed first, before any save logic, so back from the picker
			// never saves.
			if (wheelLayout.getVisibility() == View.VISIBLE) {
				wheelLayout.setVisibility(View.GONE);
				return true;
			} else if (isModified) {
				String titleText = titleEdit.getText().toString().trim();
				if (TextUtils.isEmpty(titleText) && todoRecord.todoBean.list.size() < 1) {
					exitActivity();
					return true;
				} else if (TextUtils.isEmpty(titleText)) {
					titleEdit.setError(Html
							.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.canNotNull) + "</font>"));
					titleEdit.requestFocus();
					return true;
				} else if (titleText.length() > 100) {
					titleEdit.setError(Html.fromHtml("<font color=\"#000000\">内容过长</font>"));
					titleEdit.requestFocus();
					return true;
				} else {
					String itemText = contentEdit.getText().toString().trim();
					if (!TextUtils.isEmpty(itemText)) {
						addItem(itemText);
					}
					// After saving, control falls through to the inherited onKeyDown.
					saveTodo();
				}
			} else {
				exitActivity();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean useGestureView() {
		return false;
	}

	private void initViews() {
		rootLayout = (LifePublishRelativeLayout) findViewById(R.id.rl_root);
		rootLayout.setResizeableScrollViewListener(new TodoEditResizeListener(this));
		transparentLayer = (FrameLayout) findViewById(R.id.fl_trans);
		transparentLayer.setOnTouchListener(new TodoEditTouchListener(this));

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		saveButton = (ImageView) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);

		View header = getLayoutInflater().inflate(R.layout.activity_edit_todo_header, null);
		// With one header added, ListView positions run one ahead of adapter positions, so
		// item-click positions include the header while the adapter's position tags do not.
		listView.addHeaderView(header);

		doneCheckBox = (ImageView) header.findViewById(R.id.iv_isDone);
		doneCheckBox.setOnClickListener(this);
		addDateText = (TextView) header.findViewById(R.id.tv_adddate);
		addDateText.setOnClickListener(this);
		selectDateText = (TextView) header.findViewById(R.id.tv_selectdate);
		selectDateText.setOnClickListener(this);
		selectTimeText = (TextView) header.findViewById(R.id.tv_selecttime);
		selectTimeText.setOnClickListener(this);
		clearDateButton = (ImageView) header.findViewById(R.id.iv_clearDate);
		clearDateButton.setOnClickListener(this);
		dateTimeLayout = (LinearLayout) header.findViewById(R.id.layout_datetime);
		titleEdit = (EditText) header.findViewById(R.id.et_title);
		titleEdit.setOnEditorActionListener(new TitleEditorActionListener(this));
		titleEdit.setOnKeyListener(new TitleKeyListener(this));

		View footer = getLayoutInflater().inflate(R.layout.activity_edit_todo_footer, null);
		listView.addFooterView(footer);
		contentEdit = (EditText) footer.findViewById(R.id.editText1);
		contentEdit.setOnEditorActionListener(new SubItemEditorActionListener(this));
		contentEdit.setOnKeyListener(new SubItemKeyListener(this));
		listView.setOnItemClickListener(new TodoEditItemClickListener(this));

		wheelLayout = (LinearLayout) findViewById(R.id.layout_wheel);

		dateWheelButton = (LinearLayout) findViewById(R.id.layout_wheel_1);
		dateWheelButton.setOnClickListener(this);
		timeWheelButton = (LinearLayout) findViewById(R.id.layout_wheel_2);
		timeWheelButton.setOnClickListener(this);

		wheelContainer = (LinearLayout) findViewById(R.id.layout_container);

		wheelBackButton = (ImageButton) findViewById(R.id.btn_wheel_back);
		wheelBackButton.setOnClickListener(this);
		wheelSaveButton = (ImageButton) findViewById(R.id.btn_wheel_save);
		wheelSaveButton.setOnClickListener(this);

		dateWheelText = (TextView) findViewById(R.id.tv_wheel_1_content);
		timeWheelText = (TextView) findViewById(R.id.tv_wheel_2_content);

	}

	/**
	 * Fills the record from preloaded guide data; start_time is read as epoch milliseconds, and
	 * when it is empty or not a number the calendar keeps the current time, for example "abc"
	 * throws NumberFormatException, which is caught and printed.
	 */
	private void applyGuideData() {
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(preloadData.title)) {
			todoRecord.title = preloadData.title;
		}
		if (!TextUtils.isEmpty(preloadData.start_time)) {
			try {
				calendar.setTimeInMillis(Long.parseLong(preloadData.start_time));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		todoRecord.syear = calendar.get(Calendar.YEAR);
		// Month becomes 1-based, and the n fields then copy the s fields so both describe the same
		// moment.
		todoRecord.smonth = calendar.get(Calendar.MONTH) + 1;
		todoRecord.sdate = calendar.get(Calendar.DAY_OF_MONTH);
		todoRecord.shour = calendar.get(Calendar.HOUR_OF_DAY);
		todoRecord.sminute = calendar.get(Calendar.MINUTE);
		todoRecord.nyear = todoRecord.syear;
		todoRecord.nmonth = todoRecord.smonth;
		todoRecord.ndate = todoRecord.sdate;
		todoRecord.nhour = todoRecord.shour;
		todoRecord.nminute = todoRecord.sminute;
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessage(2);
	}

	/**
	 * Handler bound to this activity; the numbered messages sent to it are handled later on the
	 * main thread in the order they were posted.
	 */
	Handler handler = new TodoEditHandler(this);
	/**
	 * Set instead of opening a picker when a time or date click arrives in edit mode.
	 */
	boolean pendingTimeSelect = false;
	boolean pendingDateSelect = false;

	/**
	 * Writes the record and leaves: the title is taken trimmed from the field, sub-items are
	 * serialized with toDataString and isSyn is reset to 0.
	 */
	private void saveTodo() {
		EventDbManager eventDB = EventDbManager.getInstance(this);
		todoRecord.isSyn = 0;
		todoRecord.title = titleEdit.getText().toString().trim();
		todoRecord.data = todoRecord.toDataString();
		todoRecord.update_time = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		// smonth is converted back to 0-based, so 3 becomes Calendar.MARCH (2).
		cal.set(todoRecord.syear, todoRecord.smonth - 1, todoRecord.sdate, todoRecord.shour, todoRecord.sminute, 0);
		// Seconds and milliseconds are zeroed so time points at the start of the chosen minute.
		cal.set(Calendar.MILLISECOND, 0);
		// A finished to-do keeps no reminder, so isRing is forced to 0 before storing.
		if (todoRecord.todoBean.isDone == 1) {
			todoRecord.isRing = 0;
		}
		todoRecord.time = cal.getTimeInMillis();
		// An id of -1 marks a record not yet stored: it is inserted with flag 5 and takes the
		// returned row id, cast to int; otherwise it is updated with flag 6.
		if (todoRecord.id == -1) {
			todoRecord.flag = 5;
			long newId = eventDB.insertEvent(todoRecord);
			todoRecord.id = (int) newId;
		} else {
			todoRecord.flag = 6;
			eventDB.updateEvent(todoRecord);
		}
		AlarmSyncManager syncManager = AlarmSyncManager.getInstance(this);
		// The sync manager is told after the database write, using the id just assigned.
		syncManager.onDataChanged(todoRecord.id, todoRecord.flag, todoRecord.lineType, todoRecord.sub_catid);

		// Saving a record that came from guide data clears the global pending guide data and posts
		// an EventMessage with guideId on the EventBus.
		if (preloadFlag && preloadData != null) {
			AppGlobals.pendingGuideData = null;
			de.greenrobot.event.EventBus.getDefault().post(new EventMessage(guideId));
		}

		setResult(RESULT_OK);
		exitActivity();
	}

	@Override
	protected void onExitPrepare() {
		super.onExitPrepare();
		CalendarUtils.hideSoftKeyboard(titleEdit);
	}

	/**
	 * Appends non-empty text as a new sub-item and returns true; empty or null text changes
	 * nothing and returns false.
	 */
	boolean addItem(String text) {
		if (!TextUtils.isEmpty(text)) {
			isModified = true;
			DataSubToDoBean bean = new DataSubToDoBean();
			bean.text = text;
			todoRecord.todoBean.list.add(bean);

			// A new item means the whole to-do is no longer done, so isDone drops to 0.
			todoRecord.todoBean.isDone = 0;

			handler.sendEmptyMessage(2);
			handler.sendEmptyMessage(0);
			// The runnable is queued after messages 2 and 0, so it runs once those have been
			// handled.
			handler.post(new SubItemAddedRunnable(this));
			return true;
		} else {
			return false;
		}
	}

	private void loadTodo(int id) {
		if (id == -1) {
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(2);
			return;
		}
		EventDbManager dbManager = EventDbManager.getInstance(this);
		Cursor cursor = dbManager.queryEventById(id);
		if (cursor != null && cursor.moveToFirst()) {
			if (todoRecord == null) {
				todoRecord = new TodoRecord();
			}
			todoRecord.id = cursor.getInt(0);
			todoRecord.sid = cursor.getString(1);
			todoRecord.flag = cursor.getInt(2);
			todoRecord.isSyn = cursor.getInt(3);
			todoRecord.tx = cursor.getLong(4);
			todoRecord.lineType = cursor.getInt(5);
			todoRecord.title = cursor.getString(6);
			todoRecord.note = cursor.getString(7);
			todoRecord.catId = cursor.getInt(8);
			todoRecord.isRing = cursor.getInt(9);
			todoRecord.ring = cursor.getString(10);
			todoRecord.isNormal = cursor.getInt(11);
			todoRecord.syear = cursor.getInt(12);
			todoRecord.smonth = cursor.getInt(13);
			todoRecord.sdate = cursor.getInt(14);
			todoRecord.shour = cursor.getInt(15);
			todoRecord.sminute = cursor.getInt(16);
			todoRecord.nyear = cursor.getInt(17);
			todoRecord.nmonth = cursor.getInt(18);
			todoRecord.ndate = cursor.getInt(19);
			todoRecord.nhour = cursor.getInt(20);
			todoRecord.nminute = cursor.getInt(21);
			todoRecord.advance = cursor.getInt(22);
			todoRecord.cycle = cursor.getInt(23);
			todoRecord.cycleWeek = cursor.getInt(24);
			todoRecord.data = cursor.getString(25);
			todoRecord.otherData = cursor.getString(26);
			todoRecord.time = cursor.getLong(27);
			todoRecord.sub_catid = cursor.getInt(28);
			todoRecord.format_versioncode = cursor.getInt(29);
			todoRecord.update_time = cursor.getLong(30);
			if (id != -1) {
				// The picker starts at the stored start date and time and the stored calendar
				// type.
				selYear = todoRecord.syear;
				selMonth = todoRecord.smonth;
				selDay = todoRecord.sdate;
				selHour = todoRecord.shour;
				selMinute = todoRecord.sminute;
				calendarType = todoRecord.isNormal;
			}

			todoRecord.convert2DataBean(todoRecord.data);
		}
		// The cursor is closed whether or not a row was found.
		if (cursor != null) {
			cursor.close();
		}
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessage(2);
	}

	/**
	 * Builds the label for a date. Solar dates join the numbers, passed through
	 * CalendarUtils.toTwoDigits, with the year, month and day labels, dropping the year part when
	 * year is 0. Lunar dates index lunarMonth and lunarDate with month - 1 and date - 1, so month
	 * 1, date 1 reads element 0 of each; a month or date of 0 gives an empty string.
	 */
	public String formatDateText(int year, int month, int date, Boolean isSolar) {
		if (isSolar) {
			if (year == 0) {
				return CalendarUtils.toTwoDigits(month) + monthLabel + CalendarUtils.toTwoDigits(date) + dayLabel;
			} else {
				return year + yearLabel + CalendarUtils.toTwoDigits(month) + monthLabel + CalendarUtils.toTwoDigits(date) + dayLabel;
			}
		} else {
			if (month == 0 || date == 0) {
				return "";
			} else {
				if (year == 0) {
					return CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[date - 1];
				} else {
					return year + yearLabel + CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[date - 1];
				}
			}
		}
	}
}
