/*
 * Shows a fired reminder as a full-screen page over the lock screen, rings through RingService,
 * and lets the user snooze it or dismiss it. onCreate reads the reminder id from the extras and
 * loads the record with queryBean. Unless the page was opened from its own notification, it then
 * broadcasts a close request to other pages for the same id and posts an ongoing notification.
 * initViews registers the broadcast receiver, starts the ring service and fills the texts through
 * loadAdImage and refreshContent, and loadAd then adds the ad view. noticeBean must be non-null
 * before initViews runs, because every later step reads it.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BeanFactory;
import cn.ralvitor.ecalendar.common.CalendarDayProvider;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.helper.AlarmHelper;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.data.alarm.EcalendarEvent;
import cn.ralvitor.ecalendar.data.alarm.FestivalBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DataBeanLoader;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NotSyncManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.push.NotificationBuilder;
import cn.ralvitor.ecalendar.view.AlarmContentView;
import cn.ralvitor.ecalendar.view.CycleView;
import cn.fenvilix.sdk.PeacockManager;

import java.util.Calendar;

public class NoticeRemindActivity extends EFragmentActivity implements View.OnClickListener {
	private ETNetworkImageView adImage;
	private TextView titleText, timeText, dateText, snoozeText, closeText;
	private LinearLayout contentLayout, ikonwLayout, snoozeLayout, bottomLayout, animLayout;
	/**
	 * The reminder loaded in onCreate; every click handler reads it, and refreshContent may write
	 * a category name back into its title.
	 */
	private EcalendarTableDataBean noticeBean;
	private AdManager adManager;
	/**
	 * True when launched from the notification this activity posts; in that case onCreate neither
	 * broadcasts GetNextNotice nor posts the notification again.
	 */
	private boolean fromNotification = false;
	/**
	 * Milliseconds onResume waits before posting refreshTask.
	 */
	private final int refreshDelay = 100;
	private CycleView cycleView;
	PeacockManager peacockManager;
	private FrameLayout adContainer;
	AlarmContentView alarmContentView;
	private FrameLayout topArea;
	/**
	 * Set after the first loadAd call, so the ad view is added to adContainer at most once.
	 */
	private boolean adLoaded;

	private void initViews() {
		// One receiver handles both actions and is unregistered in onDestroy.
		actionReceiver = new ActionReceiver();
		IntentFilter stopNoticeMusicFilter = new IntentFilter("Action_stopNoticeMusic");
		IntentFilter closeCurrentActivityFilter = new IntentFilter("Action_closeCurrentActivity");
		registerReceiver(actionReceiver, stopNoticeMusicFilter);
		registerReceiver(actionReceiver, closeCurrentActivityFilter);

		cycleView = (CycleView) findViewById(R.id.cv_cycle);
		cycleView.setColor(AppConstants.cycleColor);

		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		fitStatusBar(contentLayout);
		snoozeLayout = (LinearLayout) findViewById(R.id.ll_snooze);
		ikonwLayout = (LinearLayout) findViewById(R.id.ll_ikonw);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		animLayout = (LinearLayout) findViewById(R.id.ll_anim);

		contentLayout.setOnClickListener(this);

		adContainer = (FrameLayout) findViewById(R.id.fl_ad);
		topArea = (FrameLayout) findViewById(R.id.fl_topArea);

		// The display width is used for both width and height, so the top area and the ad
		// container are square; on a display 1080 px wide both become 1080 x 1080.
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getWidth());
		FrameLayout.LayoutParams createParams = new FrameLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getWidth());
		adContainer.setLayoutParams(createParams);
		topArea.setLayoutParams(adParams);

		adImage = (ETNetworkImageView) findViewById(R.id.iv_ad);
		timeText = (TextView) findViewById(R.id.tv_time);
		dateText = (TextView) findViewById(R.id.tv_date);
		titleText = (TextView) findViewById(R.id.tv_title);
		snoozeText = (TextView) findViewById(R.id.tv_snooze);
		closeText = (TextView) findViewById(R.id.tv_close);

		paintIkonwLayout();

		titleText.setTextColor(AppConstants.themeColor);

		snoozeLayout.setOnClickListener(this);
		ikonwLayout.setOnClickListener(this);
		adImage.setOnClickListener(this);

		// loadAdImage also calls refreshContent, so the date, time and title texts are first
		// filled here.
		loadAdImage();
		Intent intent = new Intent(this, RingService.class);
		intent.putExtra("isNotice", true);
		// From Android O, starting a service in the background goes through
		// startForegroundService, and the service must then call startForeground.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			startForegroundService(intent);
		}else{
			startService(intent);
		}


		contentLayout.setBackgroundColor(ApplicationManager.appContext.getResources().getColor(R.color.white));
		bottomLayout.setBackgroundColor(ApplicationManager.appContext.getResources().getColor(R.color.white));

		// 创建AlarmContentView对象
		alarmContentView = new AlarmContentView(this);
		// 将AlarmContentView对应的view，添加到animLayout中
		animLayout.addView(alarmContentView.getView());
		setViewSelector(getWindow().getDecorView().getRootView());

	}

	/**
	 * Picks the ad slot from sub_catid: 999 or 998 gives "sys" and any other value gives "ugc". It
	 * passes mHandler and the current time, so peacockManager must already be set.
	 */
	private void loadAd(){

		if(adLoaded) {
			return;
		}

		boolean isLocalDate = false; // 是否是本地日程

		if (noticeBean.sub_catid == 999 || noticeBean.sub_catid == 998) {
			isLocalDate = false;
		} else {
			isLocalDate = true;
		}

		Calendar calendar = Calendar.getInstance();

		View view = peacockManager.getAlarmADView(
				mHandler,
				new AdListener2(this),
				isLocalDate ? "ugc":"sys",
				calendar.getTimeInMillis(),
				true
				);
		CalendarUtils.log("加入广告view：" + view);
		if(view!=null){
			adContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		// Set even when no view came back, so a failed load is not retried.
		adLoaded = true;
	}
	private ActionReceiver actionReceiver;

	/**
	 * The stop action only silences the ring; the close action finishes this page only when the
	 * broadcast id equals this reminder's id, so pages for other reminders stay open.
	 */
	class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("Action_stopNoticeMusic".equals(intent.getAction())) {
				stopRingService("接收到广播造成.");
			} else if ("Action_closeCurrentActivity".equals(intent.getAction())) {
				final int noticeId = intent.getIntExtra("noticeId", -1);
				if (noticeBean.id == noticeId) {
					finish();
				}
			}
		}
	}

	/**
	 * The date line uses today's Gregorian date when isNormal is 1, and otherwise converts today
	 * to a lunar date with CnNongLiManager; the last argument to formatLunarDate is 1 or 0 to
	 * match. The time comes from entries 3 and 4 of getCurrentDate.
	 */
	void refreshContent() {
		// 刷新时间的变化
		int[] currentDate = CalendarUtils.getCurrentDate();
		if (noticeBean.isNormal == 1) {// 阳历
			dateText.setText(CalendarUtils.formatLunarDate(currentDate[0], currentDate[1], currentDate[2], 1));
		} else {
			long[] lunarDate = new CnNongLiManager().calGongliToNongli(currentDate[0], currentDate[1], currentDate[2]);
			dateText.setText(CalendarUtils.formatLunarDate((int) lunarDate[0], (int) lunarDate[1], (int) lunarDate[2], 0));
		}
		timeText.setText(CalendarUtils.formatTime(currentDate[3], currentDate[4]));
		switch (noticeBean.sub_catid) {
		case 1003:
		case 1004:
			StringBuilder sb = new StringBuilder();
			sb.append(noticeBean.title);
			final CnNongLiManager cnNongLiManager = new CnNongLiManager();
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int moon = calendar.get(Calendar.MONTH) + 1;// 月份从0开始
			int date = calendar.get(Calendar.DATE);
			long[] longNL = cnNongLiManager.calGongliToNongli(year, moon, date);

			int[] resultCal;// 返回的值
			// Entry 6 of the lunar result equal to 1 is passed to calcDates as the small-month
			// flag.
			boolean isSmallMonth = longNL[6] == 1 ? true : false;
			// calcDates gets today in the same calendar as the reminder (Gregorian or lunar)
			// together with the start date and the cycle settings.
			if (noticeBean.isNormal == 1) {
				resultCal = BeanFactory.calcDates(true, year, moon, date, false, noticeBean.syear, noticeBean.smonth, noticeBean.sdate, noticeBean.cycle,
						noticeBean.cycleWeek);
			} else {
				resultCal = BeanFactory.calcDates(false, (int) longNL[0], (int) longNL[1], (int) longNL[2], isSmallMonth, noticeBean.syear, noticeBean.smonth,
						noticeBean.sdate, noticeBean.cycle, noticeBean.cycleWeek);
			}
			// Entry 1 of the result minus the start year gives the number appended to the title; a
			// start year ten below resultCal[1] gives 10.
			int beyondyear = resultCal[1] - noticeBean.syear;
			if (noticeBean.sub_catid == 1003) {
				// A start year of 0 means no year was given, so only the plain title is shown.
				if (noticeBean.syear != 0) { // 有具体的年份
					// Sub-category 1003 is expected to be a FestivalBean, whose name and
					// description are appended after the count.
					FestivalBean noticebean = (FestivalBean) noticeBean;
					sb.append(" " + beyondyear);
					sb.append(getString(R.string.festival_zhousui));
					sb.append(" ");
					sb.append(getString(R.string.shu) + noticebean.getName(this));
					sb.append(" [" + noticebean.getDescription(this) + "]");

				}
			} else if (noticeBean.sub_catid == 1004) {
				if (noticeBean.syear != 0) {
					sb.append("  " + beyondyear);
					sb.append(getString(R.string.festival_zhouyear));
				}
			}
			titleText.setText(sb.toString());
			break;
		default:
			// Beans with lineType 8 are treated as EcalendarEvent; when the title is empty, the
			// note is shown in its place.
			if (noticeBean.lineType == 8) {
				EcalendarEvent event = (EcalendarEvent) noticeBean;
				event.setFromNote(true);
				if (TextUtils.isEmpty(event.title)) {
					titleText.setText(event.note);
				} else {
					titleText.setText(event.title);
				}

			} else {
				// The fallback is stored back into noticeBean, so later uses such as saveNotSync
				// see the category name.
				noticeBean.title = TextUtils.isEmpty(noticeBean.title) ? CalendarUtils.getCategoryName(this, noticeBean.sub_catid) : noticeBean.title;
				titleText.setText(noticeBean.title);
			}
			break;
		}
	}

	private void loadAdImage() {
		// The AdManager is fetched once and reused on later calls.
		if (adManager == null) {
			adManager = AdManager.getInstance(getApplicationContext());
		}

		adManager.loadImage(adImage, 4);
		refreshContent();
	}

	/**
	 * Gives ikonwLayout a rounded themed background.
	 * setBackground is used above API 16, and the older call is used otherwise.
	 */
	public void paintIkonwLayout() {
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setColor(AppConstants.themeColor);// 设置颜色
		// The 3 dp radius is converted to pixels for the current screen density.
		myGrad.setCornerRadius(CalendarUtils.dp2px(this, 3.0F));
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
			ikonwLayout.setBackground(myGrad);
		else
			ikonwLayout.setBackgroundDrawable(myGrad);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ad:
			AdManager.getInstance(this).showAd(peacockManager);
			break;
		case R.id.ll_snooze:
			// Snooze stops the ring, then sets a wake-up alarm that broadcasts ShowNotice with the
			// serialized bean and its id. Using the reminder id as the request code gives each
			// reminder its own PendingIntent.
			stopRingService("延迟5分钟导致铃声关闭");

			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent mintent = BroadcastHelper.newIntent(this, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_ShowNotice");
			mintent.putExtra("festvial", noticeBean.beanToString());
			mintent.putExtra("id", noticeBean.id);
			PendingIntent sender = PendingIntent.getBroadcast(this, noticeBean.id, mintent, Intent.FLAG_ACTIVITY_NEW_TASK);
			Calendar c = Calendar.getInstance();
			// Seconds are cleared before adding 10 minutes, so 14:07:45 becomes 14:17:00.
			c.set(Calendar.SECOND, 0);
			c.add(Calendar.MINUTE, 10);
			AlarmHelper.setAlarm(alarmManager, AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
			// The same time is also handed to AlarmScheduler, and the toast shows the new date and
			// time.
			AlarmScheduler.getInstance().scheduleAlarm(c.getTimeInMillis(), noticeBean, getApplicationContext(), false);
			CalendarUtils.showToast(ApplicationManager.appContext, ApplicationManager.appContext.getString(R.string.next_noticetime_is) + CalendarUtils.formatDate(ApplicationManager.appContext, c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH), true) + CalendarUtils.formatTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));

			finish();
			break;
		case R.id.ll_ikonw:
			// 关闭通知
			AlarmScheduler.getInstance().cancelAlarm(getApplicationContext(), noticeBean.id);

			stopRingService("关闭提醒导致铃声关闭");
			BroadcastHelper.sendBroadcast(this, "Action_stopNoticeMusic");
			finish();
			break;
		// Tapping the content does the same as dismiss, and also stamps today's date into the
		// cnb_normal fields and saves the bean through NotSyncManager.
		case R.id.ll_content:
			// 关闭通知
			AlarmScheduler.getInstance().cancelAlarm(getApplicationContext(), noticeBean.id);

			stopRingService("关闭提醒导致铃声关闭");
			BroadcastHelper.sendBroadcast(this, "Action_stopNoticeMusic");
			Calendar cd = Calendar.getInstance();
			noticeBean.cnb_normalYear = cd.get(Calendar.YEAR);
			noticeBean.cnb_normalMonth = cd.get(Calendar.MONTH)+1;
			noticeBean.cnb_normalDate = cd.get(Calendar.DAY_OF_MONTH);
			NotSyncManager nm = new NotSyncManager(this);
			nm.saveNotSync(noticeBean);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final android.view.Window win = getWindow();
		// These flags let the page appear over the lock screen and turn the screen on.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		win.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		super.setContentView(R.layout.activty_noticeremind);
		fromNotification = getIntent().getBooleanExtra("isFromNotifycation", false);
		if (!fromNotification) { // 如果不是从通知栏打开的，要重新生成
			BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_GetNextNotice");
		}
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// A missing key gives 0 from getInt, which queryBean looks up as a database id.
			noticeBean = queryBean(b.getInt("festvial_id"));
			// Errors from the broadcast or the notification are printed, and setup goes on.
			try {
				Intent in = new Intent("Action_closeCurrentActivity");
				in.putExtra("noticeId", noticeBean.id);
				BroadcastHelper.sendIntent(this, in);
				if (!fromNotification) {
					showNotification(noticeBean, getApplicationContext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Without a record the page closes before initViews, so the receiver and views are never
		// created.
		if (noticeBean == null) {
			finish();
			return;
		}
		initViews();
		peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConstants.peacockKey);
		loadAd();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// actionReceiver is still null when onCreate returned early.
		if (actionReceiver != null){
			unregisterReceiver(actionReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key press is consumed, so the reminder can only be closed through the on-screen
		// actions.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键点击事件不响应
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		setWindowFlagExtra();
		// Runs on every resume, so the texts refresh whenever the page comes back.
		mHandler.postDelayed(refreshTask, refreshDelay);
	}

	private Runnable refreshTask = new RefreshRunnable(this);

	private Handler mHandler = new NoticeRemindHandler(this);

	@Override
	protected void onStop() {
		alarmContentView.stop();
		super.onStop();
	}

	private void stopRingService(String value) {
		// Stops the service started in initViews.
		stopService(new Intent(NoticeRemindActivity.this, RingService.class));
	}

	/**
	 * Negative ids are loaded by DataBeanLoader for the current year; other ids are read from the
	 * event database. If no row matches, the result is null, and onCreate then closes the page.
	 */
	private EcalendarTableDataBean queryBean(int noticeId) {
		EcalendarTableDataBean noticeBean = null;
		if (noticeId < 0) {
			int[] currentDate = CalendarUtils.getCurrentDate();
			CalendarDayProvider array = new CalendarDayProvider();
			Calendar cday = Calendar.getInstance();
			noticeBean = DataBeanLoader.loadBean(getApplicationContext(), noticeId, cday.get(Calendar.YEAR));
		} else {
			Cursor cursor = EventDbManager.getInstance(this).queryById(noticeId);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Column 5 (line type) and column 28 (sub-category) choose the bean class
					// through BeanFactory.createBean; the other fields are copied by fixed column
					// index, and if several rows match, the last one wins.
					int type = cursor.getInt(5);
					int subCat = cursor.getInt(28);
					noticeBean = BeanFactory.createBean(type, subCat);
					noticeBean.id = cursor.getInt(0);
					noticeBean.sub_catid = subCat;
					noticeBean.lineType = type;
					noticeBean.title = cursor.getString(6);
					noticeBean.note = cursor.getString(7);
					noticeBean.isNormal = cursor.getInt(11);
					noticeBean.syear = cursor.getInt(12);
					noticeBean.smonth = cursor.getInt(13);
					noticeBean.sdate = cursor.getInt(14);
					noticeBean.shour = cursor.getInt(15);
					noticeBean.sminute = cursor.getInt(16);
					noticeBean.cycle = cursor.getInt(23);
					noticeBean.cycleWeek = cursor.getInt(24);

				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return noticeBean;
	}

	private void showNotification(EcalendarTableDataBean noticeBean, Context context) {
		Intent intent1 = new Intent(context, NoticeRemindActivity.class);
		Bundle b = new Bundle();
		b.putInt("festvial_id", noticeBean.id);
		// The reopen flag is false only for sub-category 5001, so tapping such a notification runs
		// the GetNextNotice broadcast and the notification step again.
		if (noticeBean.sub_catid == 5001) {
			intent1.putExtra("isFromNotifycation", false);
		} else {
			intent1.putExtra("isFromNotifycation", true);
		}

		intent1.putExtras(b);
		int notifyId = 0;
		// Positive ids are mapped through getNotifyId, and zero or negative ids are used as the
		// notification id directly.
		if (noticeBean.id > 0) {
			notifyId = CalendarUtils.getNotifyId(this, noticeBean.id, 1);
		} else {
			notifyId = noticeBean.id;
		}
		String noticeTitle = "";
		// For lineType 8 the note is the title, and otherwise the title is used; both fall back to
		// the category name when empty.
		if (noticeBean.lineType == 8) {
			// 显示的是备注
			if (TextUtils.isEmpty(noticeBean.note)) {
				noticeTitle = CalendarUtils.getCategoryName(this, noticeBean.sub_catid);
			} else {
				noticeTitle = noticeBean.note;
			}
		} else {
			if (TextUtils.isEmpty(noticeBean.title)) {
				noticeTitle = CalendarUtils.getCategoryName(this, noticeBean.sub_catid);
			} else {
				noticeTitle = noticeBean.title;
			}
		}

		// The notification id is also the request code, so each reminder keeps a separate
		// PendingIntent.
		PendingIntent mainIntent = PendingIntent.getActivity(context, notifyId, intent1, 0);

		NotificationCompat.Builder builder = NotificationBuilder.createBuilder(this);

		// setOngoing keeps the notification in place until it is tapped, and setAutoCancel removes
		// it on tap.
		builder.setContentTitle(noticeTitle).setContentText(context.getString(R.string.notice_notify_text)).setSmallIcon(R.drawable.icon).setAutoCancel(true).setTicker(noticeTitle)
				.setOngoing(true).setContentIntent(mainIntent);

		builder.setDefaults(Notification.DEFAULT_LIGHTS);
		Notification notification = builder.build();

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(notifyId, notification);
	}

	@Override
	protected boolean useTransparentStatusBar() {
		return true;
	}

	@Override
	public boolean useGestureView() {
		return false;
	}
}
