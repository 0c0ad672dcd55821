/*
 * Shows a read-only preview of one calendar item and lets the user toggle its reminder, share it,
 * open its address in a map, edit it or delete it. The item is either a local task loaded by row
 * id through NoticeDao, or a system calendar event delivered through TaskDataManager's
 * QueryCallback or AppConstants.selectedSystemEvent. Every load path writes into the shared mBean:
 * LoadTaskThread, reLoadThread and ReminderThread do so off the main thread. Each path then sends
 * message 0 to HandlerCustom, which calls updateViews, so one rendering path serves both sources.
 * System events are first converted into the same bean shape by fillFromSystemEvent and
 * applyRecurrence. The reminder state captured at load time in ishadRing is compared with
 * mBean.isRing when leaving or pausing, to decide whether ReminderManager must be notified.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.ContactBean2;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.common.ActionListDialog;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.find.EventDetailActivity;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEvent;
import cn.ralvitor.ecalendar.tools.task.CustomLinearLayout;
import cn.ralvitor.ecalendar.tools.task.util.QueryCallback;
import cn.ralvitor.ecalendar.tools.task.util.TaskDataManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：预览查看日历信息<br>
 */
public class PreviewTaskActivity extends EActivity implements View.OnClickListener {
	// ===========================
	// 控件相关属性
	// ===========================
	Activity mContext;
	ImageView mRingcloseopenImg;// 打开关闭铃声图标
	ImageViewCustom mIvPhotoCovor;// 背景图片
	TextView mTitleTv;
	private TextView mNoteContent;// 笔记内容
	private TextView mStartDateTv;// 开始时间
	private TextView mStartLnDateTV;// 开始星期或时间
	private TextView mEndDateTv;// 结束时间
	private TextView mEndLnDateTv;// 结束星期或时间
	TextView mRingTextTv;// 提醒时间显示
	private TextView mrePeatTypeTv;// 重复类型提醒
	private TextView mAddressTv;
	TextView mAuthorTv;
	private LinearLayout notePart;
	private LinearLayout addrPart;
	private LinearLayout contactPart;
	private Button mShareBtn;
	private Button mEditBtn;
	private Button mDelBtn;
	private CustomLinearLayout ll_contacts;
	private FrameLayout fLayout;
	private ActionListDialog actionmlist;
	private SettingsManager mSet;
	/**
	 * Request code for the edit screen; a RESULT_OK under this code makes onActivityResult reload
	 * the item.
	 */
	private static final int CHOOSE_CALENDAR_REQUEST_CODE = 1;

	// ===========================
	// 全局变量
	// ===========================
	EcalendarTableTaskAndMeetingBean mBean;
	SystemEvent sysevent;
	/**
	 * Row id from the "dataId" extra; it stays -1 when the extra is absent, and that value is
	 * passed on to the queries unchanged.
	 */
	int ID = -1;
	/**
	 * Set by ReminderThread after a toggle so that onKeyDown and onPause still notify, even though
	 * the toggle also moves ishadRing to match the new isRing.
	 */
	boolean isChanged = false;
	/** 是否为系统日历 */
	boolean isSysCalendar;
	/**
	 * Copied from the loaded bean or system event; it selects the all-day date layout in
	 * updateViews.
	 */
	boolean isALDay = false;
	/**
	 * Reminder state at load time, used as the baseline for detecting a change before the screen
	 * is left or paused.
	 */
	private boolean ishadRing = false;

	/**
	 * Created during activity construction, so its messages are handled on that thread's looper;
	 * background loaders reach the views only through it.
	 */
	Handler mhandler = new HandlerCustom(this);
	/**
	 * Receives system-event query results from mHelper; see DataListener.
	 */
	private QueryCallback mListener = new DataListener(this);
	/**
	 * Chooses queryAdById instead of queryById in loadTask, and is copied into the bean.
	 */
	private boolean isAdC7=false; // 是否为广告
	private ImageLoader imageLoader;
	/**
	 * Kept so that onPause can release the share dialog created by share().
	 */
	private ShareHelper mDialog;

	/**
	 * Handles three message codes: 0 re-renders all views, 2014 shows a non-empty author or
	 * calendar name, and 17 swaps edit/delete for share.
	 */
	private static class HandlerCustom extends Handler {
		private final PreviewTaskActivity act;

		HandlerCustom(PreviewTaskActivity instance) {
			act = instance;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The share button text is reset before each render.
					act.mShareBtn.setText(R.string.btn_share);
					act.updateViews();
					break;
				case 2014:
					// An empty or null name leaves the author view unchanged.
					if (!TextUtils.isEmpty((String) msg.obj)) {
						act.mAuthorTv.setVisibility(View.VISIBLE);
						act.mAuthorTv.setText((String) msg.obj);
					}
					break;
				case 17:
					act.setEditAndDeleteBtnVisible(false);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Menu positions match the order of the menu array built in onClick: 0 is share and 1 is
	 * delete.
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
				case 0:// 分享
					share();
					break;
				case 1:// 删除
					deleteTask();
					break;
			}
			// Dismissed after either action; after a delete the activity is already finishing.
			actionmlist.dismiss();
		}

	};

	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			updateViews();
		}
	};

	TaskDataManager mHelper;
	String menu[];

	/**
	 * 方法描述：初始化界面和数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_task_activity);

		this.mContext = this;

		imageLoader = ImageLoader.getInstance(getApplicationContext());

		// initViews must run before initData, because initData touches the views and its
		// setClickable(false) calls must come after setOnClickListener has made those views
		// clickable.
		initViews();

		initData();

		setupRootView(fLayout);

	}

	/**
	 * 方法描述：关闭当前界面
	 */
	@Override
	public void onBackPressed() {
		CalendarUtils.log("i", "PreviewTaskActivity", "onBackPressed()");
		mContext.finish();
	}

	/**
	 * 方法描述：销毁调用
	 */
	@Override
	protected void onDestroy() {
		CalendarUtils.log("i", "PreviewTaskActivity", "onDestroy()");
		super.onDestroy();
	}

	/**
	 * 方法描述：返回键关闭界面，提醒状态有变化时通知刷新
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here on ACTION_DOWN; onBackPressed is a separate path that only
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// True when the reminder was on at load and is now off, when it was off and is now on,
			// or when a toggle happened in this session. For example, loaded with isRing 1 and
			// toggled once: ReminderThread sets ishadRing false together with isRing 0, so only
			// isChanged reports the change.
			if ((ishadRing == true && mBean.isRing == 0) || (ishadRing == false && mBean.isRing != 0) || isChanged == true) {
				mContext.setResult(Activity.RESULT_OK);
				ReminderManager.getInstance(getApplicationContext()).notifyChanged(6, mBean.id);
			}
			mContext.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 方法描述：暂停时释放分享框，提醒状态有变化时通知刷新
	 */
	@Override
	protected void onPause() {
		// The share dialog exists only after share() has run at least once.
		if (mDialog != null) {
			mDialog.release();
		}
		CalendarUtils.log("i", "PreviewTaskActivity", "onPause()");
		// Same change test as onKeyDown; both can fire when leaving with the back key, so
		// notifyChanged may be sent twice.
		if ((ishadRing == true && mBean.isRing == 0) || (ishadRing == false && mBean.isRing != 0) || isChanged == true) {
			ReminderManager.getInstance(getApplicationContext()).notifyChanged(6, mBean.id);
		}
		super.onPause();

	}

	/**
	 * 方法描述：编辑返回后重新加载数据，设置返回后刷新提醒图标
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// System events are re-queried by their stored event id and start time, and DataListener
		// then rebuilds the bean; local tasks are re-read from the database on a background
		// thread.
		if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_CALENDAR_REQUEST_CODE) {
			if (isSysCalendar) {
				mHelper.queryEvent(mListener, sysevent.eventId, sysevent.startMillis);
			} else {
				new Thread(new reLoadThread()).start();
			}
		}

		// A result under request code 100 only refreshes the reminder icon, without reloading
		// data.
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			updateRingIcon();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void toggleRing(final Context context) {
		// When notices are disabled globally, the user only gets a tip and the stored reminder is
		// not touched.
		if (!SettingsManager.getInstance(context).isNoticeEnabled()) {
			CalendarUtils.showNoticeDisabledTip(mContext, mBean.catId);
		} else {
			// The database write and the bean change happen on this thread, and the icon is
			// refreshed afterwards through message 0.
			Thread theard = new ReminderThread(this, context);
			theard.start();
		}
	}

	final void share() {
		mDialog = new ShareHelper(mContext);
		String title = "";
		// The bean's sid becomes the share title when present; otherwise the title is empty.
		if (!TextUtils.isEmpty(mBean.sid)) {
			title = mBean.sid;
		}
		mDialog.setShareContent(title, buildShareText(), "", "");
		mDialog.show();
	}

	final void deleteTask() {
		NoticeDao mNoticeDB = NoticeDao.getInstance(mContext);
		// The bean is marked with flag 7 and isSyn 0, and both values are persisted through
		// updateFlag before the reminder manager is told with type 7. RESULT_OK lets the caller
		// refresh its list.
		mBean.isSyn = 0;
		mBean.flag = 7;
		mNoticeDB.updateFlag(mBean.id, mBean.flag, mBean.isSyn);

		ReminderManager.getInstance(getApplicationContext()).notifyChanged(7, mBean.id);
		mContext.setResult(Activity.RESULT_OK);
		mContext.finish();
	}

	private void initData() {
		mSet = SettingsManager.getInstance(getApplicationContext());
		// A fresh bean is created first, so the later checks on mBean never see null, even before
		// any data has arrived.
		mBean = new EcalendarTableTaskAndMeetingBean();
		ID = getIntent().getIntExtra("dataId", -1);

		isAdC7=getIntent().getBooleanExtra("isAdC7",false);
		isSysCalendar = getIntent().getBooleanExtra("isSysCalendar", false);
		if (isSysCalendar) {// 加载系统日历的任务
			sysevent = new SystemEvent();
			// On API 14 and above the event is rebuilt from intent extras and queried
			// asynchronously; below that it is read synchronously from
			// AppConstants.selectedSystemEvent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//android 4.0以上
				initSystemEvent();
			} else {//android 4.0以下
				setEditAndDeleteBtnVisible(false);
				showCalendarName(AppConstants.selectedSystemEvent.calendarId);
				fillFromSystemEvent();
			}
			// System events cannot toggle a reminder or open a linked note from this screen.
			mRingcloseopenImg.setClickable(false);
			notePart.setClickable(false);
		} else { // 加载本地的任务
			setEditAndDeleteBtnVisible(true);
			// Local tasks may be ads when isAdC7 is set; loadTask chooses the query.
			new Thread(new LoadTaskThread()).start();
		}
	}

	private void initSystemEvent() {
		mHelper = new TaskDataManager(mContext);
		// Missing extras default to 0, or null for displayName.
		sysevent.startMillis = getIntent().getLongExtra("startMillis", 0);
		sysevent.eventId = getIntent().getLongExtra("id", 0);
		sysevent.color = getIntent().getIntExtra("color", 0);
		sysevent.endMillis = getIntent().getLongExtra("endMillis", 0);
		sysevent.hasAlarm = getIntent().getBooleanExtra("hasAlarm", false);
		sysevent.calendarId = getIntent().getLongExtra("calendarId", 0);
		sysevent.displayName = getIntent().getStringExtra("displayName");
		// The display name is routed through message 2014 so that the author view is updated in
		// handler order.
		Message msgauthorTv = Message.obtain(mhandler, 2014, sysevent.displayName);
		msgauthorTv.sendToTarget();
		// Message 17 hides edit and delete and shows share for system events.
		mhandler.sendEmptyMessage(17);
		mHelper.queryCalendar(mListener, sysevent.calendarId);
		// The event result arrives in DataListener.onQueryEventData, which fills mBean and
		// triggers rendering.
		mHelper.queryEvent(mListener, sysevent.eventId, sysevent.startMillis);
	}

	/**
	 * 方法描述：按数据库中的记录加载任务
	 */
	private void loadTask(int dataId) {
		NoticeDao mNoticeDB = NoticeDao.getInstance(mContext);
		Cursor cursor;
		// Ads and ordinary tasks come from different queries, but both must return the same column
		// layout that is read below.
		if (isAdC7) {
			cursor = mNoticeDB.queryAdById(dataId);
		} else {
			cursor = mNoticeDB.queryById(dataId);
		}
		if (cursor != null && cursor.moveToFirst()) {
			// Columns 0 to 27 are read by fixed position, and any text column that is null becomes
			// an empty string. reLoadThread repeats this mapping, so a change to the query's
			// column order must be made in both places.
			mBean.id = cursor.getInt(0);
			mBean.sid = cursor.getString(1) == null ? "" : cursor.getString(1);
			mBean.flag = cursor.getInt(2);
			mBean.isSyn = cursor.getInt(3);
			mBean.tx = cursor.getLong(4);
			mBean.lineType = cursor.getInt(5);
			mBean.title = cursor.getString(6) == null ? "" : cursor.getString(6);
			mBean.note = cursor.getString(7) == null ? "" : cursor.getString(7);
			mBean.catId = cursor.getInt(8);
			mBean.isRing = cursor.getInt(9);
			mBean.ring = cursor.getString(10) == null ? "" : cursor.getString(10);
			mBean.isNormal = cursor.getInt(11);
			mBean.syear = cursor.getInt(12);
			mBean.smonth = cursor.getInt(13);
			mBean.sdate = cursor.getInt(14);
			mBean.shour = cursor.getInt(15);
			mBean.sminute = cursor.getInt(16);
			mBean.nyear = cursor.getInt(17);
			mBean.nmonth = cursor.getInt(18);
			mBean.ndate = cursor.getInt(19);
			mBean.nhour = cursor.getInt(20);
			mBean.nminute = cursor.getInt(21);
			mBean.advance = cursor.getLong(22);
			mBean.cycle = cursor.getInt(23);
			mBean.cycleWeek = cursor.getInt(24);
			mBean.data = cursor.getString(25) == null ? "" : cursor.getString(25);
			mBean.otherData = cursor.getString(26) == null ? "" : cursor.getString(26);
			mBean.isAdC7 = isAdC7;
			mBean.time = cursor.getLong(27);
			// isALDay is read from the bean only after stirngToBeanData has processed the data
			// column.
			mBean.stirngToBeanData(mBean.data, this);
			isALDay = mBean.isAllDayTask;
			// Rendering is handed to the handler because this runs on a background thread; with no
			// row found, no message is sent and the views keep their layout defaults.
			mhandler.sendEmptyMessage(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		// The baseline is taken after the load, so an empty result records the default isRing of a
		// fresh bean.
		ishadRing = mBean.isRing != 0;
	}

	/**
	 * Must run on the UI thread; it reads only mBean, isALDay and isSysCalendar, so it can be
	 * called again at any time to re-render.
	 */
	final void updateViews() {
		// 注释和描述
		if (!TextUtils.isEmpty(mBean.note)) {
			mNoteContent.setText(mBean.note);
			notePart.setVisibility(View.VISIBLE);
		} else {
			notePart.setVisibility(View.GONE);
		}

		// 背景图片
		if (!isSysCalendar) {
			// Only local tasks get a cover or a colour. A cover image wins; otherwise the colour
			// fills both the image and the title backgrounds, and colorOf gives 0 (transparent)
			// for empty or invalid text.
			if (!TextUtils.isEmpty(mBean.cover)) {
				imageLoader.loadImage(mIvPhotoCovor, mBean.cover, R.drawable.note_pic_loading, -1, false);
			} else {
				int c = colorOf(mBean.color);
				mIvPhotoCovor.setBackgroundColor(c);
				mTitleTv.setBackgroundColor(c);
			}
		}

		// 地址
		if (TextUtils.isEmpty(mBean.address)) {// 判空
			addrPart.setVisibility(View.GONE);
		} else {
			addrPart.setVisibility(View.VISIBLE);
		}

		// 参加人员
		if (mBean.contacts.length() == 0) {
			contactPart.setVisibility(View.GONE);
		} else {
			contactPart.setVisibility(View.VISIBLE);
			updateContacts();
		}

		// Fallback order is title, then note, then the no_title string; a task with an empty title
		// and the note "Buy milk" shows "Buy milk" as its title.
		mTitleTv.setText(TextUtils.isEmpty(mBean.title) ? (TextUtils.isEmpty(mBean.note) ? mContext.getString(R.string.no_title)
						: mBean.note) : mBean.title);
		mAddressTv.setText(mBean.address);

		if (mBean.isRing == 0) {
			// 不提醒
			mRingTextTv.setText(getResources().getString(R.string.tnonotice));
		} else {
			// 开始提醒时间
			mRingTextTv.setText(mBean.getAdvanceText(mBean.advance));
		}

		CalendarUtils.log("i", "PreviewTaskActivity", "mBean.cycle:" + mBean.cycle + " mBean.cycleWeek:" + mBean.cycleWeek);
		mrePeatTypeTv.setText(CalendarUtils.getRepeatText(mBean));

		// Also called on toggle and by onActivityResult, independently of the rest of the render.
		updateRingIcon();

		StringBuilder mStringBuilder = new StringBuilder();
		// There are four layouts. All-day items show the date in the first view and the week text
		// in the second; timed items append the week text to the date and show the hour and minute
		// in the second view. isNormal 1 formats year, month and day with formatTwoDigits; any
		// other value uses formatLunarDate.
		if (isALDay) {
			if (mBean.isNormal == 1) {
				// 开始时间公历
				mStringBuilder.append(CalendarUtils.formatTwoDigits(mBean.syear)).append("-").append(CalendarUtils.formatTwoDigits(mBean.smonth)).append("-")
						.append(CalendarUtils.formatTwoDigits(mBean.sdate));
				mStartDateTv.setText(mStringBuilder.toString());
				mStartLnDateTV.setText(mBean.getWeek(mBean.syear, mBean.smonth, mBean.sdate));

				// 结束时间公历
				mStringBuilder.delete(0, mStringBuilder.length());
				mStringBuilder.append(CalendarUtils.formatTwoDigits(mBean.eyear)).append("-").append(CalendarUtils.formatTwoDigits(mBean.emonth))
						.append("-").append(CalendarUtils.formatTwoDigits(mBean.edate));

				mEndDateTv.setText(mStringBuilder.toString());
				mEndLnDateTv.setText(mBean.getWeek(mBean.eyear, mBean.emonth, mBean.edate));

			} else {
				// 开始时间农历
				mStringBuilder.append(formatLunarDate(mBean.syear, mBean.smonth, mBean.sdate));

				mStartDateTv.setText(mStringBuilder.toString());
				mStartLnDateTV.setText(mBean.getWeek(mBean.syear, mBean.smonth, mBean.sdate));

				mStringBuilder.delete(0, mStringBuilder.length());
				// 结束时间农历
				mStringBuilder.append(formatLunarDate(mBean.eyear, mBean.emonth, mBean.edate));
				mEndDateTv.setText(mStringBuilder.toString());
				mEndLnDateTv.setText(mBean.getWeek(mBean.eyear, mBean.emonth, mBean.edate));

			}
		} else {

			// Timed layout: the end time comes from ehour and eminute, which only
			// fillFromSystemEvent sets in the shown code.
			if (mBean.isNormal == 1) {
				// 开始时间公历
				mStringBuilder.append(CalendarUtils.formatTwoDigits(mBean.syear)).append("-").append(CalendarUtils.formatTwoDigits(mBean.smonth)).append("-")
						.append(CalendarUtils.formatTwoDigits(mBean.sdate)).append(" ").append(mBean.getWeek(mBean.syear, mBean.smonth, mBean.sdate));

				mStartDateTv.setText(mStringBuilder.toString());
				mStartLnDateTV.setText(CalendarUtils.formatTime(mBean.shour, mBean.sminute));

				// 结束时间公历
				mStringBuilder.delete(0, mStringBuilder.length());
				mStringBuilder.append(CalendarUtils.formatTwoDigits(mBean.eyear)).append("-").append(CalendarUtils.formatTwoDigits(mBean.emonth))
						.append("-").append(CalendarUtils.formatTwoDigits(mBean.edate)).append(" ")
						.append(mBean.getWeek(mBean.eyear, mBean.emonth, mBean.edate));

				mEndDateTv.setText(mStringBuilder.toString());
				mEndLnDateTv.setText(CalendarUtils.formatTime(mBean.ehour, mBean.eminute));

			} else {

				mStringBuilder.append(formatLunarDate(mBean.syear, mBean.smonth, mBean.sdate)).append(" ")
						.append(mBean.getWeek(mBean.syear, mBean.smonth, mBean.sdate));

				mStartDateTv.setText(mStringBuilder.toString());
				mStartLnDateTV.setText(CalendarUtils.formatTime(mBean.shour, mBean.sminute));

				mStringBuilder.delete(0, mStringBuilder.length());

				mStringBuilder.append(formatLunarDate(mBean.eyear, mBean.emonth, mBean.edate)).append(" ")
						.append(mBean.getWeek(mBean.eyear, mBean.emonth, mBean.edate));

				mEndDateTv.setText(mStringBuilder.toString());
				mEndLnDateTv.setText(CalendarUtils.formatTime(mBean.ehour, mBean.eminute));

			}
		}

	}

	private void updateRingIcon() {
		// With the global ring setting off, the icon is always unchecked, whatever the bean's
		// isRing says.
		if (mSet.isRingEnabled()) {
			if (mBean.isRing == 0) {
				mRingcloseopenImg.setImageResource(R.drawable.check_false);
			} else {
				mRingcloseopenImg.setImageResource(R.drawable.check_true);
			}
		} else {
			mRingcloseopenImg.setImageResource(R.drawable.check_false);
		}
	}

	private void updateContacts() {
		ArrayList<ContactBean2> mArrayList = new ArrayList<ContactBean2>();
		int len = mBean.contacts.length();
		for (int i = 0; i < len; i++) {
			ContactBean2 contact = new ContactBean2();
			try {
				// Missing keys become empty strings; an entry that throws JSONException is logged
				// and left out, so the list can be shorter than the array.
				JSONObject json = mBean.contacts.getJSONObject(i);
				contact.name = json.has("name") ? json.getString("name") : "";
				contact.phone = json.has("phone") ? json.getString("phone") : "";
				contact.icon = json.has("icon") ? json.getString("icon") : "";
				mArrayList.add(contact);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The picker's ContactAdapter is bound to SelectContactActivity; the preview only lists
		// the names, read-only.
		final ArrayList<ContactBean2> shown = mArrayList;
		android.widget.BaseAdapter ad = new android.widget.BaseAdapter() {
			@Override
			public int getCount() {
				return shown.size();
			}

			@Override
			public Object getItem(int position) {
				return shown.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				// A recycled row is reused only when it is a TextView; otherwise a new one is
				// created.
				TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
				ContactBean2 bean = shown.get(position);
				// The name is shown, or the phone number when the name is empty.
				row.setText(TextUtils.isEmpty(bean.name) ? bean.phone : bean.name);
				return row;
			}
		};
		ll_contacts.setAdapter(ad);
	}

	/**
	 * 截取分享信息
	 * 
	 * @return
	 */
	public String buildShareText() {
		StringBuffer stringBuffer = new StringBuffer();
		String temp = mBean.title;
		// A title longer than 20 characters is cut; a 25-character title becomes its first 20
		// characters plus "...", 23 in total.
		if (temp.length() > 20) {
			temp = temp.substring(0, 20) + "...";
		}
		stringBuffer.append(temp).append("\n");
		// Reuses the text already rendered in the date views, so the shared time matches the
		// screen and is blank if updateViews has not yet run.
		temp = mStartDateTv.getText().toString() + " " + mStartLnDateTV.getText().toString() + " - "
				+ mEndDateTv.getText().toString() + " " + mEndLnDateTv.getText().toString();
		stringBuffer.append("时间：").append(temp).append("\n");
		if (mBean.address != null && !"".equals(mBean.address)) {
			stringBuffer.append("\n");
			stringBuffer.append(getResources().getString(R.string.address)).append("：").append(mBean.address);
		}
		int len = mBean.contacts.length();
		if (mBean.contacts != null && len > 0) {
			stringBuffer.append("\n");
			stringBuffer.append(getResources().getString(R.string.invite)).append("：");
			for (int i = 0; i < len; ++i) {
				try {
					JSONObject json = mBean.contacts.getJSONObject(i);
					if (json.has("name")) {
						stringBuffer.append(json.getString("name")).append("，");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Drops the last character, which is the trailing "，" when at least one name was
			// appended.
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		}
		// trim removes the leading and trailing newlines and spaces left by empty parts.
		return stringBuffer.toString().trim();
	}

	private void initViews() {
		this.findViewById(R.id.btn_back).setOnClickListener(this);
		mEditBtn = (Button) this.findViewById(R.id.btn_edit);
		mEditBtn.setOnClickListener(this);
		mDelBtn = (Button) this.findViewById(R.id.btn_more);
		mDelBtn.setOnClickListener(this);
		mShareBtn = (Button) this.findViewById(R.id.btn_share);
		mShareBtn.setOnClickListener(this);

		fLayout = (FrameLayout) this.findViewById(R.id.FrameLayout_root);

		// 笔记内容
		notePart = (LinearLayout) this.findViewById(R.id.linearLayout_preview_task_note);
		notePart.setOnClickListener(this);

		// 地址
		addrPart = (LinearLayout) this.findViewById(R.id.linearLayout_preview_task_adress);

		// 参加人员
		contactPart = (LinearLayout) this.findViewById(R.id.linearLayout_preview_task_peoples);
		ll_contacts = (CustomLinearLayout) this.findViewById(R.id.customLinearLayout_contacts);

		// 提醒开关
		mRingcloseopenImg = (ImageView) this.findViewById(R.id.imageView_openOrcloseRing);

		// 图片
		mIvPhotoCovor = (ImageViewCustom) this.findViewById(R.id.iv_task_bg);

		// 标题
		mTitleTv = (TextView) this.findViewById(R.id.textView_preview_task_title);

		// 注释与描述
		mNoteContent = (TextView) this.findViewById(R.id.tv_task_note);

		// 开始时间
		mStartDateTv = (TextView) this.findViewById(R.id.textView_preview_task_startTime);
		mStartLnDateTV = (TextView) this.findViewById(R.id.textView_preview_task_startTimeHourMinOrWeek);

		// 结束时间
		mEndDateTv = (TextView) this.findViewById(R.id.textView_preview_task_endTime);
		mEndLnDateTv = (TextView) this.findViewById(R.id.textView_preview_task_endTimeHourMinOrWeek);

		// 开始提醒
		mRingTextTv = (TextView) this.findViewById(R.id.textView_preview_task_ring);
		// 重复
		mrePeatTypeTv = (TextView) this.findViewById(R.id.textView_preview_task_recyleContent);

		// 地址
		mAddressTv = (TextView) this.findViewById(R.id.textView_preview_task_address);

		// 作者
		mAuthorTv = (TextView) this.findViewById(R.id.author);

		// The note part's listener is set above; the ring image and the address part are wired
		// here, and onClick dispatches on the view id.
		mRingcloseopenImg.setOnClickListener(this);
		addrPart.setOnClickListener(this);
	}

	/**
	 * 公共方法 所有的点击跳转、退出
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.linearLayout_preview_task_adress:
			String temp = "";
			String uriGeo = "";
			try {
				// 去掉地址中的标点和空格
				temp = mBean.address.replaceAll("\"", " ").replaceAll("，", " ").replaceAll(",", " ").replaceAll("”", " ")
						.replaceAll("“", " ").replaceAll(":", " ").replaceAll("：", " ").replaceAll(" ", "");
				// The geo URI puts mBean.y first and mBean.x second, followed by the cleaned
				// address as the query.
				uriGeo = "geo:" + mBean.y + "," + mBean.x + "?q=" + temp;
				CalendarUtils.log("i", "PreviewTaskActivity", "urigeo->" + uriGeo);
				CalendarUtils.log("i", "PreviewTaskActivity", "temp->" + temp);

				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriGeo));
				mContext.startActivity(intent);
			} catch (Exception e1) {
				e1.printStackTrace();
				CalendarUtils.log("e", "PreviewTaskActivity", "手机没有地图软件...跳转网络浏览器");
				try {
					if (mBean.y == 0.0 && mBean.x == 0.0) {
						uriGeo = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + temp;
					} else {
						uriGeo = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + mBean.y + "," + mBean.x;
					}
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriGeo));
					mContext.startActivity(intent);

				} catch (Exception e2) {
					// Reached only when the browser intent fails too; the user gets a toast.
					CalendarUtils.log("e", "PreviewTaskActivity", "手机没有网络浏览器...告知用户");
					CalendarUtils.showToast(mContext, R.string.msg_no_map_browser);
					e2.printStackTrace();
				}
			}
			break;
		case R.id.imageView_openOrcloseRing:// 提醒图片
			toggleRing(getApplicationContext());
			break;
		case R.id.linearLayout_preview_task_note:
			// A tap on the note acts only for items whose refType is "open_event", opening
			// EventDetailActivity for refDataId.
			if (TextUtils.equals(mBean.refType, "open_event")) {

				intent = new Intent(mContext, EventDetailActivity.class);
				intent.putExtra("refDataId",mBean.refDataId);
				startActivity(intent);
			}
			break;
		case R.id.btn_back:// 返回
			mContext.finish();
			break;
		case R.id.btn_more:// 更多
			// The action list is built once on first use and reused afterwards.
			if (actionmlist == null) {
				menu = new String[] { getString(R.string.btn_share),
						getString(R.string.btn_delete), };
				actionmlist = new ActionListDialog(this, menu, itemListener);
			}
			actionmlist.showAt(mDelBtn);
			break;
		case R.id.btn_share:// 分享
			share();
			break;
		case R.id.btn_edit:// 编辑
			intent = new Intent(mContext, TaskAndImportantMeetingActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("isSysCalendar", isSysCalendar);
			// System events pass id -2 together with their event fields; local tasks pass the
			// bean's row id. Either way the result returns under CHOOSE_CALENDAR_REQUEST_CODE, so
			// a saved edit reloads this screen.
			if (isSysCalendar) {
				intent.putExtra("startMillis", sysevent.startMillis);
				intent.putExtra("eventId", sysevent.eventId);
				intent.putExtra("eventColor", sysevent.color);
				intent.putExtra("id", -2);

			} else {
				intent.putExtra("id", mBean.id);
			}
			mContext.startActivityForResult(intent, CHOOSE_CALENDAR_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 方法描述：将系统日历事件转换为本地任务数据格式
	 */
	private void fillFromSystemEvent() {

		// The method reads AppConstants.selectedSystemEvent rather than the current sysevent, so
		// callers must store the event there first; sysevent is overwritten with it.
		Calendar c = Calendar.getInstance();
		sysevent = AppConstants.selectedSystemEvent;
		isALDay = sysevent.allDay;
		// The long event id is narrowed to int for the bean.
		mBean.id = (int) sysevent.eventId;
		mBean.sid = "";
		mBean.flag = 5;
		mBean.isSyn = 1;
		mBean.tx = 0;
		mBean.lineType = 3;

		mBean.title = String.valueOf(sysevent.title);
		mBean.note = TextUtils.isEmpty(sysevent.description) ? "" : sysevent.description;
		mBean.catId = 1000;
		mBean.isRing = 1;
		mBean.ring = "";
		mBean.isNormal = 1;
		// 开始时间
		c.setTimeInMillis(sysevent.startMillis);
		mBean.syear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, the range that formatLunarDate
		// and the date texts expect.
		mBean.smonth = c.get(Calendar.MONTH) + 1;
		mBean.sdate = c.get(Calendar.DATE);
		mBean.shour = c.get(Calendar.HOUR_OF_DAY);
		mBean.sminute = c.get(Calendar.MINUTE);
		// time holds the start instant as read back from the Calendar.
		mBean.time = c.getTimeInMillis();
		mBean.nyear = mBean.syear;
		mBean.nmonth = mBean.smonth;
		mBean.ndate = mBean.sdate;
		mBean.nhour = mBean.shour;
		mBean.nminute = mBean.sminute;

		if (isALDay) {
			// For all-day events the end date is the start date moved forward by the difference in
			// day numbers, so a start day of 100 and an end day of 102 add 2 days. A difference of
			// zero or less leaves the end equal to the start, and the end hour and minute copy the
			// start's.
			int days = sysevent.endDay - sysevent.startDay;
			if (days > 0)
				c.add(Calendar.DATE, days);

		} else {
			// 结束时间
			c.clear();
			// Timed events take their end directly from endMillis.
			c.setTimeInMillis(sysevent.endMillis);
		}
		mBean.eyear = c.get(Calendar.YEAR);
		mBean.emonth = c.get(Calendar.MONTH) + 1;
		mBean.edate = c.get(Calendar.DATE);
		mBean.ehour = c.get(Calendar.HOUR_OF_DAY);
		mBean.eminute = c.get(Calendar.MINUTE);
		// 开始提醒
		mBean.advance = 0;
		// 重复星期
		mBean.cycleWeek = 0;
		mBean.data = "";
		mBean.otherData = "";

		// The int colour is stored as eight hex digits; -16776961 becomes "#FF0000FF", which
		// colorOf can parse back.
		mBean.color = String.format("#%08X", sysevent.color);
		// isRing was forced to 1 above, so the baseline for system events is always on.
		ishadRing = mBean.isRing == 0 ? false : true;
		applyRecurrence(sysevent.rrule, mBean);
		CalendarUtils.logMessage("\u2606--->" + mBean.beanToString());
		// Handled in order: 17 swaps the buttons, then 0 renders the filled bean.
		mhandler.sendEmptyMessage(17);
		mhandler.sendEmptyMessage(0);
	}

	/**
	 * 
	 * 方法描述：解析rrule的规则
	 */
	private void applyRecurrence(String rrule, EcalendarTableTaskAndMeetingBean f) {
		// A null or empty rule leaves cycle and cycleWeek as they were.
		if (rrule == null || "".equals(rrule))
			return;
		// Parts are matched by substring, and the value is taken after the length of the "KEY="
		// prefix, which assumes each part starts with its key. COUNT, UNTIL and INTERVAL are
		// parsed, but their results are not stored.
		String[] rules = rrule.split(";");
		String freq = "";
		String byday = "";
		for (String p : rules) {
			if (p.contains("FREQ")) {
				freq = p.substring("FREQ=".length());
			} else if (p.contains("COUNT")) {
				Integer.parseInt(p.substring("COUNT=".length()));
			} else if (p.contains("UNTIL")) {
				p.substring("UNTIL=".length());
			} else if (p.contains("INTERVAL")) {
				Integer.parseInt(p.substring("INTERVAL=".length()));
			} else if (p.contains("BYDAY")) {
				byday = p.substring("BYDAY=".length());
			}
		}
		// DAILY becomes cycle 3 with all seven day bits (127), the same as weekly on every day;
		// MONTHLY becomes 2 and YEARLY becomes 1. Any other FREQ leaves cycle unchanged. For
		// example, "FREQ=WEEKLY;BYDAY=TU,TH" gives cycle 3 and cycleWeek 40.
		if ("DAILY".equals(freq)) {
			f.cycle = 3;
			f.cycleWeek = 127;
		} else if ("MONTHLY".equals(freq)) {
			f.cycle = 2;
		} else if ("WEEKLY".equals(freq)) {
			f.cycle = 3;
			// The common BYDAY lists are mapped directly, with the same values weekDaysToBits
			// would produce; other lists are computed.
			if (!"".equals(byday)) {
				if ("MO,TU,WE,TH,FR".equals(byday)) {
					f.cycleWeek = 124;
				} else if ("MO,WE,FR".equals(byday)) {
					f.cycleWeek = 84;
				} else if ("TU,TH".equals(byday)) {
					f.cycleWeek = 40;
				} else if ("SU,MO,TU,WE,TH,FR,SA".equals(byday)) {
					f.cycleWeek = 127;
				} else {
					f.cycleWeek = weekDaysToBits(byday);
				}
			} else {
				// Without BYDAY, the start date's weekday minus 1 (0 to 6) selects a single bit
				// from 64 down to 1; a value outside that range leaves cycleWeek unchanged.
				switch (CalendarUtils.getWeekDay(f.syear, f.smonth, f.sdate) - 1) {
				case 0:
					f.cycleWeek = 64;
					break;
				case 1:
					f.cycleWeek = 32;
					break;
				case 2:
					f.cycleWeek = 16;
					break;
				case 3:
					f.cycleWeek = 8;
					break;
				case 4:
					f.cycleWeek = 4;
					break;
				case 5:
					f.cycleWeek = 2;
					break;
				case 6:
					f.cycleWeek = 1;
					break;
				}
			}
		} else if ("YEARLY".equals(freq)) {
			f.cycle = 1;
		}
	}

	/**
	 * 
	 * 方法描述：星期转换成int
	 */
	private int weekDaysToBits(String byDays) {
		// Slots 0 to 6 stand for MO through SU; unknown tokens are ignored and repeated days count
		// once.
		String[] DAYS = new String[7];
		String[] byDay = byDays.split(",");
		for (String day : byDay) {
			if ("MO".equals(day)) {
				DAYS[0] = "MO";
			} else if ("TU".equals(day)) {
				DAYS[1] = "TU";
			} else if ("WE".equals(day)) {
				DAYS[2] = "WE";
			} else if ("TH".equals(day)) {
				DAYS[3] = "TH";
			} else if ("FR".equals(day)) {
				DAYS[4] = "FR";
			} else if ("SA".equals(day)) {
				DAYS[5] = "SA";
			} else if ("SU".equals(day)) {
				DAYS[6] = "SU";
			}
		}
		// index starts at 5 for MO and drops by one per slot, whether or not the slot is set.
		int buffer = 0, index = 5;
		for (int i = 0; i < DAYS.length; ++i) {
			if (DAYS[i] != null && !"".equals(DAYS))
				if (index >= 0) {
					// 2 << index equals 2 to the power index+1, so MO adds 64, TU 32, WE 16, TH 8,
					// FR 4 and SA 2.
					buffer += (2 << (index));
				} else {
					// SU reaches index -1 and adds 1, so "MO,SA,SU" gives 64 + 2 + 1 = 67 and the
					// full week gives 127.
					buffer++;
				}
			--index;
		}
		return buffer;
	}

	private String formatLunarDate(int year, int month, int day) {
		// A month of 0 is treated as 1 so that the array index below is not negative; day must be
		// at least 1.
		if (month == 0) {
			month = 1;
		}
		StringBuffer sb = new StringBuffer();
		// The text is the year, the str_year string, lunarMonth[month - 1] and lunarDate[day - 1];
		// month 3 and day 5 read lunarMonth[2] and lunarDate[4].
		sb.append(String.valueOf(year)).append(getResources().getString(R.string.str_year) + CnNongLiManager.lunarMonth[month - 1])
						.append(CnNongLiManager.lunarDate[day - 1]);
		return sb.toString();
	}

	private void showCalendarName(long calendarId) {
		CalendarUtils.log("i", "PreviewTaskActivity", "getCalendarAccountInfoByCidUnder4->longId:" + calendarId);
		String calendarName = getCalendarName(calendarId);
		// An empty or null name leaves the author view unchanged.
		if (!TextUtils.isEmpty(calendarName)) {
			Message msgName = Message.obtain(mhandler, 2014, calendarName);

			msgName.sendToTarget();

		}
	}

	/**
	 * Returns the displayName of the first matching calendar row. It returns "" when the query
	 * gives a null cursor or no rows, and null when no row can be read or an IllegalStateException
	 * occurs. The cursor is closed on every path by the finally block.
	 */
	public String getCalendarName(long calendarId) {
		CalendarUtils.log("d", "PreviewTaskActivity", "getCalanderNameUnder4");
		String calendarName = "";
		Cursor userCursor = null;
		try {
			String selection = "_id=" + calendarId;
			String calendarsUri = "";
			// API 8 and above use the com.android.calendar authority; older systems use the
			// calendar authority.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
				calendarsUri = "content://com.android.calendar/calendars";
			} else
				calendarsUri = "content://calendar/calendars";

			userCursor = mContext.getContentResolver().query(Uri.parse(calendarsUri), null, selection, null, null);
			if (null == userCursor) {
				CalendarUtils.log("d", "PreviewTaskActivity", "getCalanderNameUnder4() returned cursor is null!");
				return calendarName;
			}

			int calCount = userCursor.getCount();
			if (calCount == 0) {
				CalendarUtils.log("d", "PreviewTaskActivity", "cursor.getCount()==0");
				return calendarName;
			} else {
				CalendarUtils.log("d", "PreviewTaskActivity", "cursor.getCount()==" + calCount);

				if (userCursor.moveToNext()) {
					userCursor.getLong(userCursor.getColumnIndex("_id"));
					calendarName = userCursor.getString(userCursor.getColumnIndex("displayName"));
				} else {
					calendarName = null;
				}

				return calendarName;
			}
		} catch (IllegalStateException e) {
			CalendarUtils.logMessage("e->" + e);
			return null;
		} finally {
			if (userCursor != null) {
				userCursor.close();
			}
		}
	}

	/** The bean keeps its colour as "#AARRGGBB" text; empty or unreadable text gives transparent. */
	private static int colorOf(String color) {
		try {
			return TextUtils.isEmpty(color) ? 0 : android.graphics.Color.parseColor(color);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/**
	 * Edit and more are shown together, and share is shown only when they are hidden.
	 */
	private void setEditAndDeleteBtnVisible(boolean isVisible) {
		if (isVisible) {
			mEditBtn.setVisibility(View.VISIBLE);
			mDelBtn.setVisibility(View.VISIBLE);
			mShareBtn.setVisibility(View.GONE);
		} else {
			mEditBtn.setVisibility(View.GONE);
			mDelBtn.setVisibility(View.GONE);
			mShareBtn.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Flips the stored reminder between 0 and 1 on a background thread, and updates the bean
	 * shared with the UI directly.
	 */
	class ReminderThread extends Thread {
		private Context context;

		public ReminderThread(PreviewTaskActivity refreshableView, Context context) {
			this.context = context;
		}

		public void run() {
			NoticeDao mNoticeDao = NoticeDao.getInstance(mContext);
			CalendarUtils.log("i", "PreviewTaskActivity", "--->mBean.beanToString():" + mBean.beanToString());
			// The flag and isSyn values are written back unchanged along with the new isRing, and
			// ishadRing is moved to match.
			if (mBean.isRing != 0) {
				mBean.isRing = 0;
				ishadRing = false;
				mNoticeDao.updateAlarmStatus(mBean.id, mBean.flag, mBean.isSyn, mBean.isRing);

			} else {
				mBean.isRing = 1;
				ishadRing = true;
				mNoticeDao.updateAlarmStatus(mBean.id, mBean.flag, mBean.isSyn, mBean.isRing);
			}

			// isChanged is set after the notify, so onKeyDown and onPause notify again on the way
			// out.
			ReminderManager.getInstance(getApplicationContext()).notifyChanged(6, mBean.id);
			isChanged = true;
			// Message 0 re-renders the screen, including the ring icon and the reminder text.
			mhandler.sendEmptyMessage(0);
		}
	}

	// 用于回调系统日历返回的数据内容
	private class DataListener extends QueryCallback {

		protected DataListener(Activity context) {
			super(context);
		}

		@Override
		public void onQueryEventData(ArrayList<SystemEvent> data) {
			// Only the first returned event is used; a null or empty list changes nothing.
			if (data != null && data.size() > 0) {
				// Must be stored before fillFromSystemEvent runs, because that method reads
				// AppConstants.selectedSystemEvent rather than its argument.
				AppConstants.selectedSystemEvent = data.get(0);
				fillFromSystemEvent();

			}
		}

	}

	// 加载本地任务数据
	private class LoadTaskThread implements Runnable {

		@Override
		public void run() {
			// Runs on the thread started by initData; loadTask itself posts the render message.
			loadTask(ID);
		}
	}

	// 编辑返回后重新加载本地任务数据
	class reLoadThread implements Runnable {

		@Override
		public void run() {
			// Repeats loadTask's column mapping after an edit, always through queryById. A null
			// cursor ends the reload without touching the bean.
			NoticeDao mNoticeDB = NoticeDao.getInstance(mContext);
			Cursor cursor = null;
			cursor = mNoticeDB.queryById(ID);
			if (cursor == null) {
				return;
			}
			if (cursor.moveToFirst()) {
				mBean.id = cursor.getInt(0);
				mBean.sid = cursor.getString(1) == null ? "" : cursor.getString(1);
				mBean.flag = cursor.getInt(2);
				mBean.isSyn = cursor.getInt(3);
				mBean.tx = cursor.getLong(4);
				mBean.lineType = cursor.getInt(5);
				mBean.title = cursor.getString(6) == null ? "" : cursor.getString(6);
				mBean.note = cursor.getString(7) == null ? "" : cursor.getString(7);
				mBean.catId = cursor.getInt(8);
				mBean.isRing = cursor.getInt(9);
				mBean.ring = cursor.getString(10) == null ? "" : cursor.getString(10);
				mBean.isNormal = cursor.getInt(11);
				mBean.syear = cursor.getInt(12);
				mBean.smonth = cursor.getInt(13);
				mBean.sdate = cursor.getInt(14);
				mBean.shour = cursor.getInt(15);
				mBean.sminute = cursor.getInt(16);
				mBean.nyear = cursor.getInt(17);
				mBean.nmonth = cursor.getInt(18);
				mBean.ndate = cursor.getInt(19);
				mBean.nhour = cursor.getInt(20);
				mBean.nminute = cursor.getInt(21);
				mBean.advance = cursor.getLong(22);
				mBean.cycle = cursor.getInt(23);
				mBean.cycleWeek = cursor.getInt(24);
				mBean.data = cursor.getString(25) == null ? "" : cursor.getString(25);
				mBean.otherData = cursor.getString(26) == null ? "" : cursor.getString(26);
				mBean.isAdC7=isAdC7;
				mBean.time = cursor.getLong(27);
				mBean.stirngToBeanData(mBean.data, PreviewTaskActivity.this);
				isALDay = mBean.isAllDayTask;
				mhandler.sendEmptyMessage(0);
				// The baseline is reset to the stored reminder state, so a change saved by the
				// edit screen is not reported again as a toggle.
				ishadRing = mBean.isRing == 0 ? false : true;

			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
