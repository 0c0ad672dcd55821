/*
 * Shows the details of a single flight reminder and lets the user toggle its alarm, open the
 * editor, or open a share/delete menu. onCreate reads the record id from the launching intent,
 * then initViews binds the views and, when an id was given, loadNoticeData copies the database row
 * into noticeData and posts message 1 to the handler. The ring toggle writes the new state
 * straight to the database, while edits come back through onActivityResult, which reloads the row.
 * Both paths end in updateNoticeState, which marks the result OK and reports the change to
 * ReminderManager.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableFlightBean;
import cn.ralvitor.ecalendar.common.ActionListDialog;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

public class FlightDetailActivity extends EFragmentActivity implements
		android.view.View.OnClickListener {
	private Button backButton;
	private Button editButton;
	private Button moreButton;

	private RelativeLayout rootLayout;

	private SettingsManager configManager;
	TextView dateText;
	TextView flightText;
	TextView advanceText;
	TextView startLocationText;
	TextView endLocationText;
	TextView planeNameText;
	TextView startTimeText;
	TextView endTimeText;
	TextView startAirportText;
	TextView endAirportText;
	TextView punctualityText;
	ImageView ringImage;
	String[] menuItems;
	private ActionListDialog menuDialog;
	/**
	 * -1 means no record id was passed, in which case loading is skipped.
	 */
	private int dataId = -1;
	/**
	 * Holds the row being shown; loadNoticeData overwrites its fields in place, and the click
	 * handlers change and persist it.
	 */
	EcalendarTableFlightBean noticeData = new EcalendarTableFlightBean();
	/**
	 * Reminder labels from notice_name_arr, indexed by indexOfRemindTime; entry 0 is also shown
	 * when the alarm is off.
	 */
	String[] noticeNames;

	// 提前提醒的秒数转换为 notice_name_arr 中的下标，未开启提醒时为0
	int indexOfRemindTime(long remindTime) {
		int remindTimeIndex = 0;
		// Only exact matches map to a label: 1800 seconds gives 4 and 86400 * 3 gives 7. With the
		// alarm on, any other value, such as 120 seconds, falls through to 0, the same as off.
		if (noticeData.isRing != 0) {
			if (remindTime == 0) {
				remindTimeIndex = 1;
			} else if (remindTime == 300) {
				remindTimeIndex = 2;
			} else if (remindTime == 600) {
				remindTimeIndex = 3;
			} else if (remindTime == 1800) {
				remindTimeIndex = 4;
			} else if (remindTime == 3600) {
				remindTimeIndex = 5;
			} else if (remindTime == 86400) {
				remindTimeIndex = 6;
			} else if (remindTime == 86400 * 3) {
				remindTimeIndex = 7;
			}
		}
		return remindTimeIndex;

	}

	// 设置返回结果，并通知提醒管理器更新该通知
	final void updateNoticeState(boolean isAlarm) {
		setResult(RESULT_OK);
		// isAlarm selects code 7, otherwise 6; every caller in this class passes false.
		ReminderManager.getInstance(this).onNoticeChanged(
				isAlarm ? 7 : 6, noticeData.id);
	}

	private void initViews() {
		configManager = SettingsManager.getInstance(this);

		noticeNames = getResources().getStringArray(R.array.notice_name_arr);
		dateText = (TextView) findViewById(R.id.tv_date);
		flightText = (TextView) findViewById(R.id.tv_flight);
		advanceText = (TextView) findViewById(R.id.tv_flight_advance);
		startLocationText = (TextView) findViewById(R.id.tv_start_location);
		endLocationText = (TextView) findViewById(R.id.tv_end_location);
		planeNameText = (TextView) findViewById(R.id.tv_plane_name);
		startTimeText = (TextView) findViewById(R.id.tv_start_time);
		endTimeText = (TextView) findViewById(R.id.tv_end_time);
		startAirportText = (TextView) findViewById(R.id.tv_start_jichang);
		endAirportText = (TextView) findViewById(R.id.tv_end_jichang);
		punctualityText = (TextView) findViewById(R.id.tv_zhundian);
		ringImage = (ImageView) findViewById(R.id.img_flight_isring);
		ringImage.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.btn_back);
		editButton = (Button) findViewById(R.id.btn_edit);
		moreButton = (Button) findViewById(R.id.btn_more);

		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		// Needs dataId to be set already, which onCreate does before calling initViews.
		if (dataId != -1) {
			loadNoticeData();
		}
	}

	// 加载数据
	private void loadNoticeData() {
		NoticeDao dao = NoticeDao.getInstance(getApplicationContext());
		// The columns below are read by position, so their order must match the query's column
		// order.
		Cursor cursor = dao.queryById(dataId);

		if (cursor != null && cursor.moveToFirst()) {
			noticeData.id = cursor.getInt(0);
			noticeData.sid = cursor.getString(1);

			noticeData.flag = cursor.getInt(2);
			noticeData.isSyn = cursor.getInt(3);

			noticeData.tx = cursor.getLong(4);
			noticeData.lineType = cursor.getInt(5);
			noticeData.title = cursor.getString(6);
			noticeData.note = cursor.getString(7);
			noticeData.catId = cursor.getInt(8);
			noticeData.isRing = cursor.getInt(9);
			noticeData.ring = cursor.getString(10);
			noticeData.isNormal = cursor.getInt(11);
			noticeData.syear = cursor.getInt(12);
			noticeData.smonth = cursor.getInt(13);
			noticeData.sdate = cursor.getInt(14);
			noticeData.shour = cursor.getInt(15);
			noticeData.sminute = cursor.getInt(16);
			noticeData.nyear = cursor.getInt(17);
			noticeData.nmonth = cursor.getInt(18);
			noticeData.ndate = cursor.getInt(19);
			noticeData.nhour = cursor.getInt(20);
			noticeData.nminute = cursor.getInt(21);
			noticeData.advance = cursor.getLong(22);
			noticeData.cycle = cursor.getInt(23);
			noticeData.cycleWeek = cursor.getInt(24);
			noticeData.data = cursor.getString(25);
			noticeData.otherData = cursor.getString(26);
			noticeData.time = cursor.getLong(27);

			// Called after all columns are copied, and given the raw data column.
			noticeData.getaBeanData(noticeData.data);

			// When notices are turned off globally, categories above 1000, except 5001, show as
			// not ringing; this changes only the in-memory copy, not the database.
			if (!configManager.isNoticeEnabled()) {
				if (noticeData.catId > 1000 && noticeData.catId != 5001) {
					noticeData.isRing = 0;
				}
			}
			// Posted only when a row was found.
			handler.sendEmptyMessage(1);
		}
		// Closed whether or not a row was read.
		if (cursor != null) {
			cursor.close();
		}
	}

	// 生成title
	final String buildTitle() {
		StringBuffer title = new StringBuffer();
		// An empty title falls back to the category name.
		if (noticeData.title.length() >= 1) {
			title.append(noticeData.title);// 用户自定义名字
		} else {
			title.append(CalendarUtils.getCatName(this, noticeData.catId));
		}
		title.append("起飞").append("\n");
		title.append(
				CalendarUtils.formatDate(this, noticeData.syear, noticeData.smonth,
						noticeData.sdate, noticeData.isNormal == 1)).append(" ")
				.append(CalendarUtils.formatTime(noticeData.shour, noticeData.sminute));

		// trim drops any leading or trailing whitespace from the assembled text.
		return title.toString().trim();
	}

	// 年份为0表示不显示年份，否则直接显示年
	public String formatDate(int year, int month, int day, Boolean isSolar) {
		String strY, strM, strD;
		strY = this.getString(R.string.str_year);
		strM = this.getString(R.string.str_month);
		strD = this.getString(R.string.str_day);
		String dateStr;
		if (isSolar == true) {
			if (year == 0) {
				dateStr = CalendarUtils.toTwoDigits(month) + strM
						+ CalendarUtils.toTwoDigits(day) + strD;
			} else {
				dateStr = year + strY + CalendarUtils.toTwoDigits(month) + strM
						+ CalendarUtils.toTwoDigits(day) + strD + " "
						+ CalendarUtils.getWeekDay(year, month, day);
			}
		} else {
			// A lunar date with month or day 0 gives an empty string, which also keeps the array
			// lookups below from using index -1.
			if (month == 0 || day == 0) {
				dateStr = "";
			} else if (year == 0) {
				// Lunar month and day are 1-based, so month 1, day 1 reads lunarMonth[0] and
				// lunarDate[0].
				dateStr = CnNongLiManager.lunarMonth[month - 1]
						+ CnNongLiManager.lunarDate[day - 1];
			} else {
				dateStr = year + strY + CnNongLiManager.lunarMonth[month - 1]
						+ CnNongLiManager.lunarDate[day - 1];
			}
		}
		return dateStr;
	}

	/**
	 * Created as a field initializer, so it exists before onCreate leads to loadNoticeData posting
	 * to it.
	 */
	Handler handler = new NoticeHandler(this);

	@Override
	public boolean isTitleBarHidden() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the edit screen started in onClick; on success the row is reloaded and the
		// change reported.
		if (resultCode == RESULT_OK
				&& (requestCode == 1 || requestCode == 100)) {
			loadNoticeData();
			handler.sendEmptyMessage(1);
			updateNoticeState(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == moreButton) {
			// The menu dialog is built once and reused on later taps.
			if (menuDialog == null) {
				menuItems = new String[2];
				menuItems[0] = getString(R.string.btn_share);
				menuItems[1] = getString(R.string.btn_delete);
				menuDialog = new ActionListDialog(FlightDetailActivity.this,
						menuItems, itemClickListener);
			}
			menuDialog.showAt(moreButton);
		} else if (v == ringImage) {
			// With notices disabled globally, the toggle only shows a tip and changes nothing.
			if (!configManager.isNoticeEnabled()) {
				CalendarUtils.showNoticeDisabledTip(this, noticeData.catId);
			} else {
				// A missing or empty title falls back to the name of category 5019.
				String name = noticeData.title != null
						&& !"".equals(noticeData.title) ? noticeData.title : CalendarUtils
						.getCatName(this, 5019);
				String str = name + getResources().getString(R.string.festival_tixing);
				if (noticeData.isRing == 0) {// 当前未开启提醒，切换为开启
					ringImage.setImageResource(R.drawable.check_true);
					// Enabling stores 2, not 1; indexOfRemindTime treats any non-zero value as on.
					noticeData.isRing = 2;
					CalendarUtils.showToast(this, getResources().getString(R.string.weather_notification_on)+ str );
					advanceText.setText(noticeNames[indexOfRemindTime(noticeData.advance)]);
				} else {
					ringImage.setImageResource(R.drawable.check_false);
					noticeData.isRing = 0;
					CalendarUtils.showToast(this, getResources().getString(R.string.weather_notification_off)+ str);
					advanceText.setText(noticeNames[0]);
				}
				// Flag 6 and isSyn 0 are set before the write, so the stored row carries them
				// along with the new isRing.
				noticeData.flag = 6;
				noticeData.isSyn = 0;
				
				EventDbManager dao = EventDbManager.getInstance(this);
				dao.updateRing(noticeData.id, noticeData.flag, noticeData.isSyn,
						noticeData.isRing);
				updateNoticeState(false);
			}

		} else if (v == editButton) {
			// Passes the id and category so the editor opens this record; its result comes back in
			// onActivityResult with request code 1.
			Intent intent = new Intent(this, FlightNoticeActivity.class);
			intent.putExtra("dataId", noticeData.id);
			intent.putExtra("catId", noticeData.catId);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Passed to the menu dialog built in onClick to handle taps on its items.
	 */
	AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);

	ShareHelper shareHelper;
	ConfirmDialog commonHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_detail);

		// Read before initViews, which loads data only when this is not -1.
		dataId = getIntent().getIntExtra("dataId", -1);

		rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
		initRootView(rootLayout);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the share helper only if one has been set.
		if (shareHelper != null) {
			shareHelper.release();
		}
	}
}
