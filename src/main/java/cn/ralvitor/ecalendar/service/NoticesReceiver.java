/*
 * Receives the app's broadcasts, picks a branch by action string, and turns calendar data into
 * alarms, notifications and messages for the UI handler. For reminders, buildReminders gathers the
 * ringing events that fall on today and sorts them by time of day. scheduleReminders then sets an
 * alarm for the earliest upcoming time, and that alarm's ShowNotice broadcast comes back here to
 * open the notice screen. A separate path caches the server's "today hot" list and re-arms a
 * repeating three-hour alarm that triggers the fetch again. Most methods read shared fields
 * (context, the date and time fields, the lists), so updateToday must run before the date fields
 * are used. Heavier work is handed to task objects on new threads, and the lists guard themselves
 * with their own monitors.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableWaterDrugBean;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.common.CalendarDayProvider;
import cn.ralvitor.ecalendar.common.ReminderHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.appinfo.AppInfo;
import cn.ralvitor.ecalendar.data.alarm.EcalendarEvent;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmDataManager;
import cn.ralvitor.ecalendar.manager.CacheDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DataBeanLoader;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.RequestParams;
import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.push.NotificationBuilder;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.tools.share.SnsShareManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticesReceiver extends BroadcastReceiver {

	/**
	 * Today's ringing reminders after filtering and expansion, sorted by hour and minute; rebuilt
	 * in place by buildReminders and used as the lock in scheduleReminders.
	 */
	ArrayList<EcalendarTableDataBean> remindList;
	/**
	 * Application context stored by onReceive; methods run from worker threads rely on it having
	 * been set by an earlier broadcast.
	 */
	Context context;
	private NotificationManager notificationManager;

	/**
	 * Key of the today-hot JSON row in CacheDbManager, shared by fetchTodayHot and
	 * loadTodayHotItem.
	 */
	private final String cacheKey = "ActionBar_TodayHot";

	/**
	 * While true, later GetNextNotice broadcasts to this instance start no new NextNoticeTask
	 * thread.
	 */
	boolean nextNoticeRunning = false;

	/**
	 * Raw events for today and the next three days, cleared and refilled by buildReminders, which
	 * also locks on this list.
	 */
	private ArrayList<EcalendarTableDataBean> notices = new ArrayList<>();
	/**
	 * Current local date and time with a 1-based month, overwritten by updateToday;
	 * buildReminders, isUpcoming and the TimeChanged branch each call it before reading these.
	 */
	private int year = 2010, month = 12, day = 10, hour = 0, minute = 0;
	/**
	 * Lunar year of today set by buildReminders; joinTitles uses it for the year difference of
	 * lunar-dated entries.
	 */
	private int lunarYear = 2010;
	/**
	 * weekDay comes from updateToday, the lunar strings and dayInfo from buildReminders, and
	 * hotItemJson from loadTodayHotItem.
	 */
	String weekDay = "", lunarMonth = "", lunarDate = "", dayInfo = "", hotItemJson = "";

	private CnNongLiManager lunarManager = null;
	/**
	 * Both notice switches are reloaded from SettingsManager at the start of every non-empty
	 * scheduleReminders pass.
	 */
	private boolean showCustomNotice = true;
	private boolean showSystemNotice = true;

	private SettingsManager settings = null;

	/**
	 * Receives what codes 0, 1, 2, 3 and 5 from onReceive and the refresh runnable from
	 * showAlarmRemind.
	 */
	Handler uiHandler = new UiHandler(this);

	Runnable refreshRunnable = new DelayedRefresh(this);

	/**
	 * Fetched lazily on the first showAlarmRemind call, then reused.
	 */
	public AlarmDataManager remindData;

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		// The application context outlives this broadcast, so the threads started below can keep
		// using it.
		this.context = context.getApplicationContext();
		String action = intent.getAction();
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		Logger.log("action--->" + action);
		if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID".equals(action)) {
			BroadcastReceiver.PendingResult pendingResult = null;
			// goAsync exists only above API 10; on older releases pendingResult stays null and is
			// passed on as null.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				pendingResult = goAsync();
			}

			// The acquired wake lock and the pending result are both handed to ReceiveTask
			// together with the intent.
			PowerManager.WakeLock wl = WakeLockHelper.createWakeLock(context);
			wl.acquire();

			TaskRunner.execute(new ReceiveTask(this, context, intent, pendingResult, wl));
		} else if (action.equals("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")) {
			// Defaults to 0 when absent and travels as arg1 of a what=2 message.
			int isQiangzhi = intent.getIntExtra("isQiangzhi", 0);
			Message msg = uiHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = isQiangzhi;
			uiHandler.sendMessage(msg);
		} else if (action.equals("cn.ralvitor.ecalendar.longshi_CC_ETOUCH_ECALENDAR_viewHideNotification")) {
			uiHandler.sendEmptyMessage(2);
		} else if (action.equals("cn.ralvitor.ecalendar.longshi_CC_ETOUCH_ECALENDAR_viewHideWeeklyNotification")) {
			uiHandler.sendEmptyMessage(3);
		} else if (action.equals("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_RingStateChanged")) {
			cancelTodayNotices(this.context);
			uiHandler.sendEmptyMessage(1);
		} else if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_GetNextNotice".equals(action)) {
			// The check and set happen inside the synchronized onReceive, so two broadcasts cannot
			// both pass it.
			if (!nextNoticeRunning) {
				nextNoticeRunning = true;
				NextNoticeTask nextNoticeTask = new NextNoticeTask(this);
				Thread nextNoticeThread = new Thread(nextNoticeTask);
				nextNoticeThread.start();
			}
		} else if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_TimeChanged".equals(action)) {
			// A clock change drops all reminders and the pending adjusted-workday alarm before
			// anything is rebuilt.
			ReminderHelper.getInstance(context).cancelAll();

			cancelJiabanAlarm(this.context);
			if (CalendarUtils.isChineseLocale()) {
				Date date = new Date();
				// Digits are joined without padding, e.g. 2023, 3, 9 gives "202339"; the string is
				// only compared with the last stored date.
				String today = "" + (date.getYear() + 1900) + (date.getMonth() + 1) + date.getDate();
				SettingsManager sm = SettingsManager.getInstance(this.context);
				// Only the first TimeChanged broadcast of a calendar day gets past this check and
				// may schedule the 19:00 alarm.
				if (!today.equals(sm.getLastDate())) {

					sm.setLastDate(today);

					// only on the eve of an adjusted workday (flag 1)
					Calendar tomorrow = Calendar.getInstance();
					tomorrow.add(Calendar.DATE, 1);
					if (DataBeanLoader.getFestivalFlag(this.context, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
							tomorrow.get(Calendar.DATE), "cn") == 1)
						scheduleJiabanAlarm(this.context);
				}
			}
			// Refreshes year, month and day first so setCurrentDate stores today rather than the
			// field defaults.
			updateToday();

			SettingsManager.getInstance(this.context).setCurrentDate(year, month, day);
			uiHandler.sendEmptyMessage(0);

			NextDayReminderTask reminderTask = new NextDayReminderTask(this);
			Thread reminderThread = new Thread(reminderTask);
			reminderThread.start();
		} else if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_ShowNotice".equals(action)) {
			// The notice id arrives as "id" (0 when missing) and is passed on under the key
			// "festvial_id", spelled as the activity reads it.
			Intent iNotice = new Intent(context, NoticeRemindActivity.class);
			Bundle mBundle = new Bundle();
			int id = intent.getIntExtra("id", 0);
			mBundle.putInt("festvial_id", id);
			iNotice.putExtras(mBundle);
			iNotice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// a unique action keeps each notice intent distinct
			iNotice.setAction("action_" + id + "_" + System.currentTimeMillis());
			context.startActivity(iNotice);

		} else if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_AddOneNotice".equals(action)) {
			uiHandler.sendEmptyMessage(1);
			NoticeScheduler.getInstance(ApplicationManager.appContext).schedule();
		} else if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_DelOneNotice".equals(action)
				|| "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_UpdateOneNotice".equals(action)) {
			// Delete and update share this branch; a missing extra gives -1000, which is used as
			// the request code to cancel.
			int id = intent.getIntExtra("noticeId", -1000);
			cancelNotice(this.context, id);
			uiHandler.sendEmptyMessage(1);
			uiHandler.sendEmptyMessage(3);
		} else if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA".equals(action)) {
			uiHandler.sendEmptyMessage(0);
			uiHandler.sendEmptyMessage(1);
			uiHandler.sendEmptyMessage(3);
		} else if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_Jiaban".equals(action)) {
			showHolidayNotification();
		} else if ("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.DELAY_SHARE".equals(action)) {
			// The time extra (0 when absent) is sent as a string in msg.obj with what=5.
			long delayId = intent.getLongExtra("time", 0);
			Message msg = new Message();
			msg.what = 5;
			msg.obj = delayId + "";
			uiHandler.sendMessage(msg);
		} else if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_NOTICESNOOZE_CANCEL".equals(action)) {
			CalendarUtils.showToast(this.context, R.string.cancelNotice);

			// Defaults to -1 when the extra is missing.
			int noticeId = intent.getIntExtra("noticeId", -1);

			cancelNotice(this.context, noticeId);
		} else if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_getActionBarTodayHot".equals(action)) {
			TodayHotTask task = new TodayHotTask(this);
			Thread hotThread = new Thread(task);
			hotThread.start();
		} else if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_clickedActionBarTodayHot".equals(action)) {
			uiHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Request code -100 and the Jiaban action match scheduleJiabanAlarm, so this PendingIntent
	 * matches the scheduled one and the cancel removes it.
	 */
	private void cancelJiabanAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, -100,
				BroadcastHelper.createIntent(context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_Jiaban"), 0);

		am.cancel(pi);
	}

	/**
	 * Targets 19:00 today; FLAG_CANCEL_CURRENT replaces any earlier Jiaban PendingIntent under
	 * request code -100.
	 */
	private void scheduleJiabanAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, -100,
				BroadcastHelper.createIntent(context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_Jiaban"),
				PendingIntent.FLAG_CANCEL_CURRENT);

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 19);
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 00);

		cn.ralvitor.ecalendar.common.helper.AlarmHelper.setAlarm(am, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
	}

	/**
	 * Returns the fetched JSON on success and "" otherwise: between 22:00 and 06:59, with no city
	 * key, with no network, on a status other than 1000, or on any exception. The hot index is
	 * reset to 0 before any of these checks, so an early return resets it too.
	 */
	final synchronized String fetchTodayHot() {
		AlarmHelper.getInstance(context).setHotIndex(0);

		SettingsManager sm = SettingsManager.getInstance(context);
		String cityKey = sm.getCityKey();

		String todayHotJson = "";

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		// Example: at 22:15, hour 22 meets the first test and at 06:40 hour 6 meets the second;
		// both return "" with no request.
		if (hour >= 22 || hour < 7) {
			return todayHotJson;
		}

		if (TextUtils.isEmpty(cityKey)) {
			return todayHotJson;
		}

		if (!NetworkUtils.isNetworkAvailable(context)) {

			return todayHotJson;
		}

		try {
			// The three-hour alarm is re-armed before the request, so a failed post still leaves
			// the next refresh scheduled.
			scheduleHotAlarm();
			String uri = "http://notice.example/peacock/api/notification/bar";

			String channel = AppInfo.getChannel(context);
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

			RequestParams params = new RequestParams();
			params.put("version", versionCode + "");
			params.put("channel", channel);
			params.put("cityKey", cityKey);

			todayHotJson = NetworkUtils.getInstance().post(uri, params);

			// A body that is not JSON throws here and the catch below turns the result into "".
			JSONObject jsonObject = new JSONObject(todayHotJson);
			int code = jsonObject.optInt("status");
			// Only a status of 1000 is cached, stamped with the current time that loadTodayHotItem
			// later ages.
			if (code == 1000) {
				CacheDbManager.getInstance(context).putCache(cacheKey, todayHotJson, System.currentTimeMillis());
			}else{
				todayHotJson = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
			todayHotJson = "";
		}

		return todayHotJson;
	}

	/**
	 * Picks the cached item at the stored hot index into hotItemJson. It refetches when there is
	 * no cache row, when the row is older than three hours, or when the index has run past the
	 * items. A failed fetch keeps the cached JSON, and a missing data or items object throws and
	 * is caught.
	 */
	final synchronized void loadTodayHotItem() {
		Cursor c = null;
		try {
			int index = 0;
			CacheDbManager cmgr = CacheDbManager.getInstance(context);
			String todayHotJson = "";

			int hotIndex = AlarmHelper.getInstance(context).getHotIndex();
			c = cmgr.getCache(cacheKey);
			if (c != null && c.moveToNext()) {
				// Column 2 holds the JSON text and column 3 the time it was stored.
				todayHotJson = c.getString(2);
				long time = c.getLong(3);
				JSONObject json = new JSONObject(todayHotJson);
				JSONObject data = json.optJSONObject("data");
				JSONArray items = data.optJSONArray("items");

				// 3 * 60 * 60 * 1000 = 10,800,000 ms. Example: with 5 cached items and hotIndex 5,
				// a refetch runs; even if it returns "", fetchTodayHot has reset the index to 0,
				// so cached item 0 is shown.
				if (System.currentTimeMillis() > time + 3 * 60 * 60 * 1000 || hotIndex >= items.length()) {
					// 缓存失效
					String tmp = fetchTodayHot();
					if (!TextUtils.isEmpty(tmp)) {
						todayHotJson = tmp;
					}
				}
			} else {
				String tmp = fetchTodayHot();
				if (!TextUtils.isEmpty(tmp)) {
					todayHotJson = tmp;
				}
			}

			if (!TextUtils.isEmpty(todayHotJson)) {
				JSONObject json = new JSONObject(todayHotJson);
				JSONObject data = json.optJSONObject("data");
				JSONArray items = data.optJSONArray("items");
				// Read again rather than reusing hotIndex, because fetchTodayHot may have reset it
				// to 0.
				index = AlarmHelper.getInstance(context).getHotIndex();
				// When the index is still out of range, hotItemJson keeps its previous value.
				if (items.length() > index) {
					hotItemJson = items.optJSONObject(index).toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Takes date, hour, minute and weekday from one Calendar instance, so they describe the same
	 * moment.
	 */
	private void updateToday() {
		Calendar c = Calendar.getInstance();
		Date d = c.getTime();
		year = d.getYear() + 1900;
		month = d.getMonth() + 1;
		day = d.getDate();
		hour = d.getHours();
		minute = d.getMinutes();

		String[] zhouX = context.getResources().getStringArray(R.array.zhouX);
		int weekid = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so Sunday reads zhouX[0].
		weekDay = zhouX[weekid - 1];
	}

	/**
	 * Request code 0, flags 0 and the same action as scheduleHotAlarm let this cancel the
	 * repeating hot alarm.
	 */
	private synchronized void cancelHotAlarm() {

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intentAlarm = BroadcastHelper.createIntent(context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_getActionBarTodayHot");

		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intentAlarm, 0);
		am.cancel(sender);
	}

	/**
	 * Posts under the fixed id 100, so a second Jiaban broadcast replaces the notification instead
	 * of adding one.
	 */
	private void showHolidayNotification() {
		Intent i = new Intent(context, ECalendar.class);
		i.putExtra("action", 1);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, i, 0);

		NotificationCompat.Builder mBuilder = NotificationBuilder.create(context);
		mBuilder.setContentTitle("注意：明天节假日调休").setContentText("亲，明天要正常上班噢!请检查下你的起床闹钟是否需要调整.").setSmallIcon(R.drawable.icon).setAutoCancel(true).setTicker("明天节假日调休")
				.setContentIntent(resultPendingIntent);

		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		// From 07:00 to 20:59, -1 (DEFAULT_ALL) adds sound and vibration; at other hours only 4
		// (DEFAULT_LIGHTS) is used.
		if (hour >= 7 && hour < 21) {
			mBuilder.setDefaults(-1);
		} else {
			mBuilder.setDefaults(4);
		}
		notificationManager.notify(100, mBuilder.build());
	}

	/**
	 * Cancels first, then sets a repeating alarm whose first run is three hours after now and
	 * which repeats every 10,800,000 ms.
	 */
	private synchronized void scheduleHotAlarm() {

		cancelHotAlarm();

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intentAlarm = BroadcastHelper.createIntent(context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_getActionBarTodayHot");

		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intentAlarm, 0);
		// refresh every three hours
		long ct = SystemClock.elapsedRealtime() + 10800000L;
		// ELAPSED_REALTIME does not wake the device, so a run that falls due during sleep waits
		// until the device next wakes.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, ct, 10800000L, sender);
	}

	/**
	 * Sends each stored share row for the event that has a non-empty sendCat, then cancels the
	 * event's DELAY_SHARE alarm. Cursor errors are caught and logged, but a non-numeric eventId
	 * throws NumberFormatException from the request-code parse, which sits outside the try.
	 */
	void cancelShareAlarms(String eventId, Context context) {

		SnsShareManager shareManager = SnsShareManager.getInstance(context);
		EventDbManager eventDb = EventDbManager.getInstance(context);
		Cursor cursor = null;
		try {
			cursor = eventDb.queryShareAlarms(eventId);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String strplatfrom = cursor.getString(cursor.getColumnIndexOrThrow("sendCat"));
					String imgPath = cursor.getString(cursor.getColumnIndexOrThrow("imgpath"));
					String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
					String sourceID = cursor.getString(cursor.getColumnIndexOrThrow("id"));
					if (!TextUtils.isEmpty(strplatfrom)) {
						shareManager.sendShare(content, strplatfrom, imgPath, true, sourceID);
					}
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = BroadcastHelper.createIntent(context, "cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.DELAY_SHARE");

		// The request code is the event id parsed as a long and cast to int, so only its low 32
		// bits take part in matching.
		PendingIntent pi = PendingIntent.getBroadcast(context, (int) Long.parseLong(eventId), intent, 0);
		am.cancel(pi);
	}

	/**
	 * Under the notices lock, recomputes today's solar and lunar date, gathers events for today
	 * through three days ahead plus one more query for today, and keeps ringing items whose date
	 * resolves to today. The result is sorted into remindList and dayInfo is rebuilt.
	 */
	public void buildReminders() {
		synchronized (notices) {
			updateToday();

			if (lunarManager == null)
				lunarManager = new CnNongLiManager();

			long[] nongliDate = lunarManager.calGongliToNongli(year, month, day);
			lunarYear = (int) nongliDate[0];
			// Index 6 flags a leap month, which gets the "闰" prefix; indices 1 and 2 are the
			// 1-based lunar month and day used to index the name tables.
			if ((int) nongliDate[6] == 0) {
				lunarMonth = CnNongLiManager.lunarMonth[(int) nongliDate[1] - 1];
			} else {
				lunarMonth = "闰" + CnNongLiManager.lunarMonth[(int) nongliDate[1] - 1];
			}
			lunarDate = CnNongLiManager.lunarDate[(int) nongliDate[2] - 1];

			CalendarDayProvider cdp = new CalendarDayProvider();
			if (notices != null) {
				notices.clear();
			}
			notices.addAll(cdp.getEvents(context, year, month, day, true, true, false, false));
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, 1);
			notices.addAll(cdp.getEvents(context, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), true, true, false, false));
			c.add(Calendar.DATE, 1);
			notices.addAll(cdp.getEvents(context, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), true, true, false, false));
			c.add(Calendar.DATE, 1);
			notices.addAll(cdp.getEvents(context, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), true, true, false, false));
			// A second query for today with the third flag set is appended to the four day-queries
			// above.
			notices.addAll(cdp.getEvents(context, year, month, day, true, true, true, false));

			if (remindList != null) {
				remindList.clear();
			} else {
				remindList = new ArrayList<>();
			}
			for (EcalendarTableDataBean temp : notices) {
				Logger.log("看下后台提醒：" + temp.title + "---" + temp.note + "---" + temp.nyear + "---" + temp.nmonth + "---" + temp.ndate + "---isRing " + temp.isRing);
				// Flag 7 items are dropped even when they ring.
				if (temp.isRing != 0 && temp.flag != 7) {
					if ((temp.isNormal == 0)) {
						if (lunarManager == null) {
							lunarManager = new CnNongLiManager();
						}
						// Lunar-dated entries (isNormal 0) are converted to solar dates before the
						// compare; solar ones are compared field by field.
						long[] date = lunarManager.nongliToGongli(temp.nyear, temp.nmonth, temp.ndate, temp.isLeapMonth == 1);
						if (!(date[0] == year && date[1] == month && date[2] == day))
							continue;
					} else {
						if (!(temp.nyear == year && temp.nmonth == month && temp.ndate == day))
							continue;
					}
					// Cycle 6 entries store a list of times; each becomes its own copy in minutes
					// since midnight, e.g. 510 gives 8:30.
					if (temp.cycle == 6) {
						// one reminder per configured time of day
						EcalendarTableWaterDrugBean bean = new EcalendarTableWaterDrugBean();
						// The copy goes through beanToString/stringToBean, so each expanded entry
						// is a separate object that can carry its own hour and minute.
						bean.stringToBean(temp.beanToString());
						bean.timeDataToBean(bean.data);
						for (Integer time : bean.timeList) {
							EcalendarTableDataBean eb = new EcalendarTableDataBean();
							eb.stringToBean(bean.beanToString());
							eb.nhour = time / 60;
							eb.nminute = time % 60;
							remindList.add(eb);
						}
					} else {
						remindList.add(temp);
					}

				}
			}
			TimeComparator comparator = new TimeComparator();
			// Collections.sort is stable, so entries with the same time keep the order in which
			// they were gathered.
			Collections.sort(remindList, comparator);
			dayInfo = buildDayInfo(year, month, day);
		}
	}

	/**
	 * Each call starts a new thread; calls are not merged.
	 */
	final synchronized void refreshNotices() {
		RefreshNoticesTask task = new RefreshNoticesTask(this);
		Thread refreshNoticesThread = new Thread(task);
		refreshNoticesThread.start();
	}

	/**
	 * Schedules alarms only for the earliest still-upcoming time in the sorted list. Example: at
	 * 08:10 with entries at 08:00, 09:30, 09:30 and 12:00, the 08:00 one is past, the first 09:30
	 * fixes the target, and both 09:30 entries get alarms while 12:00 gets none.
	 */
	public void scheduleReminders() {
		if (remindList != null)
			synchronized (remindList) {
				try {
					if (!this.remindList.isEmpty()) {
						settings = SettingsManager.getInstance(context);
						this.showCustomNotice = settings.isCustomNoticeEnabled();
						this.showSystemNotice = settings.isSystemNoticeEnabled();
						settings = null;

						boolean firstHit = false;
						int hour = 25;
						int minute = 61;

						// only the earliest upcoming time gets alarms
						for (EcalendarTableDataBean data : remindList) {
							Logger.log(CalendarUtils.formatDate(ApplicationManager.appContext, data.nyear, data.nmonth, data.ndate, data.isNormal == 1) + "   "
									+ CalendarUtils.formatTwoDigits(data.nhour) + ":" + CalendarUtils.formatTwoDigits(data.nminute) + "@"
									+ (data.title.equals("") ? CalendarUtils.getCategoryName(context, data.catId) : data.title) + "@" + data.note);
							// 998 is always skipped, 999 needs custom notices enabled, and any
							// other code except 5001 needs system notices; 5001 is never blocked
							// by these switches.
							if (data.sub_catid == 998) {
								continue;
							} else if (data.sub_catid == 999) {
								if (!showCustomNotice) {
									continue;
								}
							} else {
								if ((data.sub_catid != 5001) && (!showSystemNotice)) {
									continue;
								}
							}

							if (data.isRing != 0) {
								if (!isUpcoming(data))
									continue;

								// lineType 8 items are cast to EcalendarEvent and skipped once
								// their record's nonzero last_happen_date is earlier than now.
								if (data.lineType == 8) {

									((EcalendarEvent) data).convert2DataBean(((EcalendarEvent) data).data);
									if (((EcalendarEvent) data).record != null) {
										if (((EcalendarEvent) data).record.last_happen_date != 0) {
											if (((EcalendarEvent) data).record.last_happen_date < Calendar.getInstance().getTimeInMillis())
												continue;
										}

									}

								}

								// The first item to pass every filter sets the target; the 25 and
								// 61 starting values are replaced before the first compare.
								if (firstHit == false) {
									hour = data.nhour;
									minute = data.nminute;
									firstHit = true;
								}

								if (data.nhour == hour && data.nminute == minute) {
									Logger.log("★开启后台提醒★" + (data.title.equals("") ? CalendarUtils.getCategoryName(context, data.catId) : data.title) + "@" + data.note + "@"
											+ CalendarUtils.formatTwoDigits(data.nhour) + ":" + CalendarUtils.formatTwoDigits(data.nminute));
									scheduleNotice(context, data.id, data.nhour, data.nminute);
								}
							}
						}
						Logger.logWithTag("==end==将所有的提醒进行遍历查看===", "notice");
						Logger.logWithTag("                               (分割线)", "notice");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Refreshes hour and minute, then returns true only for a time strictly later than now; a 9:30
	 * reminder checked at 9:30 is not upcoming. The date is not compared here.
	 */
	private boolean isUpcoming(EcalendarTableDataBean data) {
		updateToday();
		if (data.nhour > hour)
			return true;
		if (data.nhour == hour)
			return data.nminute > minute;
		return false;
	}

	/**
	 * The request code comes from CalendarUtils.getRequestCode with kind 1; FLAG_CANCEL_CURRENT
	 * replaces an earlier alarm under the same code. The trigger is today at hour:minute:00.
	 */
	private void scheduleNotice(Context context, int id, int hour, int minute) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = BroadcastHelper.createIntent(context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_ShowNotice");
		intent.putExtra("id", id);
		PendingIntent pi = PendingIntent.getBroadcast(context, CalendarUtils.getRequestCode(context, id, 1), intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);

		cn.ralvitor.ecalendar.common.helper.AlarmHelper.setAlarm(am, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
	}

	/**
	 * Uses id itself as the request code; PendingIntent matching ignores extras, so the request
	 * code and action decide which alarm is cancelled.
	 */
	public static void cancelNotice(Context context, int id) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, id,
				BroadcastHelper.createIntent(context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_ShowNotice"), 0);
		am.cancel(pi);
	}

	private void cancelTodayNotices(Context context) {
		CnNongLiManager lunar = new CnNongLiManager();
		// The stored date value is read as yyyymmdd, e.g. 20240315 gives 2024, 3 and 15.
		int dateValue = SettingsManager.getInstance(context).getDateValue();
		int cyear = dateValue / 10000;
		int cmonth = dateValue % 10000 / 100;
		int cday = dateValue % 100;

		long[] nongli = lunar.calGongliToNongli(cyear, cmonth, cday);
		int nlYear_local = (int) nongli[0];
		int nlMonth_local = (int) nongli[1];
		int nlDay_local = (int) nongli[2];

		Cursor cursor = null;
		try {
			cursor = EventDbManager.getInstance(context).queryByDate(cyear, cmonth, cday, nlYear_local, nlMonth_local, nlDay_local, false);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(0);
					// Column 0 is the event id and column 28 its sub category; items with 5001
					// keep their alarms.
					int subCatid = cursor.getInt(28);
					if (subCatid != 5001) {
						cancelNotice(context, id);
					}

				} while (cursor.moveToNext());
			}

			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Request codes -1 to -4 are cancelled every time, whatever the query returned.
		cancelNotice(context, -1);
		cancelNotice(context, -2);
		cancelNotice(context, -3);
		cancelNotice(context, -4);

	}

	/**
	 * Builds "今天:", " 明天:" and " 后天:" parts from each day's event titles and solar term, skipping
	 * a later day that has neither. Today falls back to the ShuJiu or ShuFu text, value[1], when
	 * it has neither.
	 */
	private String buildDayInfo(int y, int m, int d) {
		StringBuffer result = new StringBuffer();

		CalendarDayProvider cdp = new CalendarDayProvider();
		CnJieQiManager jiequ = new CnJieQiManager(y, m);

		Calendar c = Calendar.getInstance();
		c.set(y, m - 1, d);

		ArrayList<EcalendarTableDataBean> eventList = cdp.getDayEvents(context, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		String jq = jiequ.getJieQi(d);
		String jqText = joinTitles(eventList);

		if (jqText.equals("") && jq.equals("")) {
			String[] value = jiequ.getShuJiuOrShufu(d);
			if (value != null && value.length > 1 && !value[1].equals("")) {
				result.append("今天:" + value[1]);
			}
		} else {
			result.append("今天:" + jqText + (jq.equals("") ? "" : " " + jq));
		}

		eventList.clear();
		c.add(Calendar.DAY_OF_MONTH, 1);
		eventList = cdp.getDayEvents(context, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		// Example: from 31 January, tomorrow is 1 February, so the solar-term manager is rebuilt
		// for February.
		if (c.get(Calendar.MONTH) + 1 != m) {
			jiequ = new CnJieQiManager(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		}
		jq = jiequ.getJieQi(c.get(Calendar.DATE));
		jqText = joinTitles(eventList);

		if (!jqText.equals("") || !jq.equals("")) {
			result.append(" 明天:" + jqText + (jq.equals("") ? "" : " " + jq));
		}

		eventList.clear();
		int month = c.get(Calendar.MONTH) + 1;
		c.add(Calendar.DAY_OF_MONTH, 1);
		eventList = cdp.getDayEvents(context, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		String jqn = "";
		// Compared with tomorrow's month, not m, so the day after tomorrow is detected even when
		// only that day starts a new month.
		if (c.get(Calendar.MONTH) + 1 != month) {
			jqn = new CnJieQiManager(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1).getJieQi(c.get(Calendar.DATE));
		} else {
			jqn = jiequ.getJieQi(c.get(Calendar.DATE));
		}
		jqText = joinTitles(eventList);

		if (!jqText.equals("") || !jqn.equals("")) {
			result.append(" 后天:" + jqText + (jqn.equals("") ? "" : " " + jqn));
		}
		eventList.clear();
		System.gc();
		return result.toString();
	}

	/**
	 * Walks the list from last to first, appending one formatted piece per item; 8002 and 4001 add
	 * nothing. For 1003 and 1004 the year difference uses year for solar entries and lunarYear for
	 * lunar ones, so both must come from a recent buildReminders. Example: syear 1990 in 2024
	 * passes 34.
	 */
	public String joinTitles(ArrayList<EcalendarTableDataBean> list) {
		StringBuilder titles = new StringBuilder();
		for (int i = list.size() - 1; i >= 0; i--) {
			EcalendarTableDataBean data = list.get(i);
			switch (data.sub_catid) {
				case 1000:
					boolean isAllDay = false;
					try {
						// Bad JSON in data leaves isAllDay false, so the start time is shown.
						JSONObject json = new JSONObject(data.data);
						if (json.has("isAllDayTask")) {
							isAllDay = json.getBoolean("isAllDayTask");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (isAllDay) {
						titles.append(context.getString(R.string.allday) + "-" + data.title + " ");
					} else {
						titles.append(CalendarUtils.formatTwoDigits(data.shour) + ":" + CalendarUtils.formatTwoDigits(data.sminute) + "-" + data.title + " ");
					}
					break;
				case 1003: {
					int tmpYear = (data.isNormal == 1) ? year : lunarYear;
					titles.append(data.title);
					if (data.syear > 0) {
						titles.append(CalendarUtils.getYearDiffText((tmpYear - data.syear), data.sub_catid));
					} else {
						titles.append(" ");
					}
				}
					break;
				case 1004: {
					int tmpYear = (data.isNormal == 1) ? year : lunarYear;
					if (TextUtils.isEmpty(data.title)) {
						// An empty title is written back to the bean, so the default name stays on
						// it after this call.
						data.title = context.getString(R.string.catid_name5);
					}
					if (data.syear > 0) {
						titles.append(data.title + CalendarUtils.getYearDiffText((tmpYear - data.syear), data.sub_catid));
					} else {
						titles.append(data.title);
					}
				}
					break;
				case 8001:
					String duration = null;
					// For 8001 the note, not the title, follows the time or all-day prefix.
					DataRecordBean record = ((EcalendarEvent) data).record;
					if (record != null && record.is_allday == 1) {
						duration = context.getString(R.string.allday) + "-";
					} else {
						duration = CalendarUtils.formatTwoDigits(data.shour) + ":" + CalendarUtils.formatTwoDigits(data.sminute) + "-";
					}

					titles.append(duration + data.note + " ");
					break;

				case 8002:
				case 4001:
					break;
				default:
					titles.append(data.title + " ");
					break;
			}
		}

		return titles.toString();
	}

	/**
	 * Marks the alarm data active, then, if the alarm id (default -1) resolves, wakes the screen,
	 * opens the alarm screen and posts a notification under the alarm's id.
	 */
	void showAlarmRemind(Context context, Intent intent) {
		long remindTime = intent.getLongExtra("remindTimeMills", 0);
		if (remindData == null) {
			remindData = AlarmDataManager.getInstance(context);
		}
		remindData.setActive(true);
		Logger.log("remindTimeMills-----☆--->" + remindTime + "---->" + remindData.alarmList.size());

		int alarmId = intent.getIntExtra("alarmId", -1);
		EcalendarTableDataBean data = AlarmDataManager.getAlarm(this.context, alarmId);

		if (data != null) {

			WakeLockHelper.wakeUp(context);

			Intent iAlarmRemind = new Intent(context, AlarmRemindFgmActivity.class);
			iAlarmRemind.putExtra("alarmId", data.id);
			iAlarmRemind.putExtra("remindTimeMills", remindTime);
			iAlarmRemind.putExtra("isNeedSendBroadcast", true);
			iAlarmRemind.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			iAlarmRemind.setAction("action_" + data.id + System.currentTimeMillis());
			Logger.log("★runing★runing★runing--->" + data.title);
			context.startActivity(iAlarmRemind);

			Intent intentService = new Intent(context, AlarmRemindFgmActivity.class);
			intentService.putExtra("alarmId", data.id);
			intentService.putExtra("remindTimeMills", remindTime);
			intentService.putExtra("isFromNotificationBar", true);

			String title = TextUtils.isEmpty(data.title) ? CalendarUtils.getCategoryName(this.context, data.catId) : data.title;
			// Request code kind 2 keeps this PendingIntent apart from kind 1 notice alarms built
			// for the same id.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, CalendarUtils.getRequestCode(context, alarmId, 2), intentService, 0);

			NotificationCompat.Builder mBuilder = NotificationBuilder.create(context);

			mBuilder.setContentTitle(title).setContentText(context.getString(R.string.notice_notify_text)).setSmallIcon(R.drawable.icon).setAutoCancel(true).setTicker(title)
					.setContentIntent(resultPendingIntent).setPriority(NotificationCompat.PRIORITY_MAX).setDefaults(-1);
			notificationManager.notify(data.id, mBuilder.build());

		}

		// Removing before posting means several alarms within one second lead to a single refresh.
		uiHandler.removeCallbacks(refreshRunnable);
		uiHandler.postDelayed(refreshRunnable, 1000);

	}

	/**
	 * Orders by hour, then minute, ascending; the date is ignored, which holds because
	 * buildReminders keeps only today's items.
	 */
	class TimeComparator implements Comparator<EcalendarTableDataBean> {
		@Override
		public int compare(EcalendarTableDataBean o1, EcalendarTableDataBean o2) {
			if (o1.nhour > o2.nhour)
				return 1;
			if (o1.nhour < o2.nhour)
				return -1;
			if (o1.nminute > o2.nminute)
				return 1;
			if (o1.nminute < o2.nminute)
				return -1;
			return 0;
		}
	}
}
