/*
 * Shows a clock header with today's solar and lunar date, a weather summary and a countdown to the
 * next alarm, above a list of stored alarms. initFragment, called from onCreate, builds the layout
 * once, registers one receiver for the weather-update, snooze and close broadcasts, then calls
 * updateTime and updateDate, which fills the date labels and starts a background alarm reload.
 * loadAlarms reads the alarm rows from NoticeDao, works out each alarm's next trigger time, days
 * left and date text, sorts them into upcomingAlarms and posts message 2 to uiHandler.
 * refreshAlarmView reads allAlarms to show either the add-alarm tip or a countdown to the first
 * enabled, unexpired alarm. closeAlarm toggles one alarm, saves it, starts a sync and reloads.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AlarmEvent;
import cn.ralvitor.ecalendar.bean.LunarInfo;
import cn.ralvitor.ecalendar.model.WeatherData;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmDataManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notice.NoticeCallback;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Handles clicks on the weather area and the add-alarm tip in the list header.
 */
public class AlarmViewFragment extends Fragment implements View.OnClickListener {

	/**
	 * Snapshot of the current time, set by updateTime and read by updateDate and by loadAlarms as
	 * "today"; updateTime must run before either of them.
	 */
	private Date now;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private LunarInfo lunarInfo;
	/**
	 * Loaded from resources on the first updateDate call and reused after that.
	 */
	private String dateFormat;
	AlarmAdapter alarmAdapter;
	SettingsManager settingsManager;
	private AlarmReceiver clockReceiver;
	Typeface typeface;
	NoticeCallback changeListener;
	ArrayList<AlarmEvent> allAlarms = new ArrayList<AlarmEvent>();
	ArrayList<AlarmEvent> upcomingAlarms = new ArrayList<AlarmEvent>();
	/**
	 * After the loop in refreshAlarmView, true only when every alarm in allAlarms was skipped as
	 * disabled or expired.
	 */
	boolean noAlarms = true;
	/**
	 * Makes initFragment build views and register receivers only once, even if onCreate runs again
	 * on the same instance.
	 */
	private boolean initialized = false;
	DateChangedListener clockListener = new ClockDateListener(this);
	Handler uiHandler = new UiHandler(this);
	
	private View layout;
	
	FragmentActivity activity;
	private DigitalClock clock;
	private TextView tv_date;
	private TextView tv_nongliDay;
	private TextView tv_nongliMonth;
	private TextView tv_distance;
	private TextView tv_distance_title;
	ListView lv_alarms;
	private LayoutInflater mLi;
	private View headerView;

	private LinearLayout weatherLayout;
	private LinearLayout ll_distance;
	private LinearLayout img_tip;
	
	RelativeLayout layout_weather;
	WeatherData weatherData;
	TextView tv_location;
	TextView tv_temperature;
	TextView tv_addCity;
	private TextView tv_aqi;
	private LinearLayout layout_aqi;
	ImageView weather_icon;
	
	ShareHelper shareHelper;
	/**
	 * get the fully information of lunar time
	 * 
	 * @param sYear
	 *            Int, year of solar time
	 * @param sMonth
	 *            Int, moth of solar time
	 * @param sDay
	 *            Int, day of solar time
	 * @return class had the fully information of lunar time
	 */
	private LunarInfo getLunarInfo(int sYear, int sMonth, int sDay) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(sYear, sMonth - 1, sDay);
		// get the lunar time
		CnNongLiManager lmm = new CnNongLiManager();
		// Index 0 is read as the lunar year, 1 as the month, 2 as the day, 3 as the input for the
		// cyclical month, and 6 equal to 1 marks a leap month.
		long[] lInfo = lmm.calGongliToNongli(sYear, sMonth, sDay);
		LunarInfo lunarInfo = new LunarInfo(activity);
		lunarInfo.lunarMonth = (int) lInfo[1];
		lunarInfo.lunarDay = (int) lInfo[2];
		// Leap months get the R.string.run prefix; the month name table is zero-based, so lunar
		// month 3 reads lunarMonth[2].
		lunarInfo.monthText = (lInfo[6] == 1 ? activity.getString(R.string.run) : "")
				+ CnNongLiManager.lunarMonth[lunarInfo.lunarMonth - 1];
		lunarInfo.dayText = CnNongLiManager.lunarDate[lunarInfo.lunarDay - 1];
		lunarInfo.cyclicalMonth = lmm.cyclicalm((int) lInfo[3]);
		lunarInfo.animal = lmm.AnimalsYear((int) lInfo[0]);
		return lunarInfo;
	}

	/**
	 * format a date as solar or lunar text
	 * 
	 * @param solar
	 *            true for a solar date, false for a lunar date
	 * @param year
	 *            Int, year
	 * @param month
	 *            Int, month
	 * @param date
	 *            Int, date
	 * @param run
	 *            true if the lunar month is a leap month
	 * @return formatted date, any one of solar and lunar, string type
	 */
	private String formatDate(boolean solar, int year, int month, int date, boolean run) {
		// Solar dates are built as year, str_year, month, str_month, date, str_day, so month 5 and
		// date 6 give "5" + str_month + "6" + str_day after the year part. Lunar dates use the
		// month and day name tables at month - 1 and date - 1 instead.
		return String.valueOf(year) + activity.getString(R.string.str_year)
				+ (solar ? String.valueOf(month) + activity.getString(R.string.str_month) : (run ? getResources().getString(R.string.run) : "") + CnNongLiManager.lunarMonth[month - 1])
				+ (solar ? String.valueOf(date) + activity.getString(R.string.str_day) : CnNongLiManager.lunarDate[date - 1]);
	}

	private void reloadAlarms(Context context) {
		new AlarmLoadThread(this).start();
	}

	final void loadWeather(Context context, String cityName, String cityKey, boolean network) {
		// cityName must not be null; an empty name leaves the current location label unchanged.
		if(!cityName.equals("")){
			tv_location.setText(cityName);
		}
		tv_addCity.setVisibility(View.GONE);
		new WeatherLoadThread(this, network, context, cityName, cityKey).start();
	}

	void deleteAlarm(AlarmEvent a) {
		NoticeDao alarmdbAdapter = NoticeDao.getInstance(activity);
		// Rows without a sid are removed outright. Rows with a sid stay in the table with flag 7,
		// and loadAlarms skips flag-7 rows, so they disappear from the list either way.
		if (TextUtils.isEmpty(a.sid)) {
			alarmdbAdapter.deleteAlarm(a.id);
		} else {
			alarmdbAdapter.updateAlarmState(a.id, 7, 0);
		}
	}

	/**
	 * Builds two lines of text: a name line cut to 19 characters when it is longer than 20, then
	 * the date text, followed by the time unless cycle is 6. A 25-character name keeps its first
	 * 19 characters, while a name of exactly 20 is kept whole.
	 */
	String buildAlarmText(AlarmEvent a) {
		StringBuilder time = new StringBuilder();
		String name = "";
		String addStr = "";
		// For subCategory 1003 with a known year, the text shows the year difference, the original
		// date and a constellation. Lunar dates are first converted to solar, so the constellation
		// comes from a solar month and day.
		if (a.subCategory == 1003) {
			if (a.year > 0) {
				addStr = CalendarUtils.getYearDiffText(a.nextYear - a.year, a.subCategory);
				String[] constellations = getResources().getStringArray(R.array.astro_name);
				if(a.isSolar == 1){
					name = addStr + "  (" + CalendarUtils.formatLunarDate(a.year, a.month, a.day, 1);
					name = name + ")  " + constellations[CalendarUtils.getAstroIndex(a.month, a.day)];
				}else {
					long[] jlbs = new CnNongLiManager().nongliToGongli(a.year, a.month, a.day, false);
					name = addStr + "  " + CalendarUtils.formatLunarDate((int) jlbs[0], (int) jlbs[1], (int) jlbs[2], 1);
					name = name + "  " + constellations[CalendarUtils.getAstroIndex((int) jlbs[1], (int) jlbs[2])];
				}
			}
		} else if (a.subCategory == 1004) {
			if (a.year > 0) {
				addStr = CalendarUtils.getYearDiffText(a.nextYear - a.year, a.subCategory);
				name = addStr;
			}
		} else if (a.subCategory == 5019) {
			name = "起飞";
		}
		// A non-empty title goes before the extra text; otherwise the category name takes its
		// place.
		if (!TextUtils.isEmpty(a.title)) {
			name = a.title + " " + name;
		} else {
			name = CalendarUtils.getCategoryName(activity, a.subCategory) + " " + name;
		}
		if (name.length() > 20) {
			time.append(name.substring(0, 19)).append("\n");
		} else
			time.append(name).append("\n");
		time.append((a.cycle == 6 ? a.dateText : a.dateText + "  " + CalendarUtils.formatTime(a.hour, a.minute)));
		return time.toString();
	}

	/**
	 * init alarm view and the related receiver
	 */
	private void initViews() {
		
		// ===================注册alarmReceiver=========================================
		clockReceiver = new AlarmReceiver(this);
		// All three actions go to the same receiver, so unregistering it once in onDestroy removes
		// all three registrations.
		IntentFilter intentFilter = new IntentFilter("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
		IntentFilter snoozeFilter = new IntentFilter("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_SNOOZE");
		IntentFilter closeFilter = new IntentFilter(
				"cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_CLOSE");
		activity.registerReceiver(clockReceiver, intentFilter);
		activity.registerReceiver(clockReceiver, snoozeFilter);
		activity.registerReceiver(clockReceiver, closeFilter);
		
		typeface = Typeface.createFromAsset(activity.getAssets(), "etouch_cg.ttf");
		headerView = mLi.inflate(R.layout.fragment_clock_header, null);
		clock = (DigitalClock) headerView.findViewById(R.id.time);
		clock.setDateChangedListener(clockListener);
		tv_date = (TextView) headerView.findViewById(R.id.tv_alarm_date);
		tv_nongliMonth = (TextView) headerView.findViewById(R.id.tv_nongliMonth);
		tv_nongliDay = (TextView) headerView.findViewById(R.id.tv_nongliDate);
		tv_distance = (TextView) headerView.findViewById(R.id.tv_alarm_distanceTime);
		tv_distance_title = (TextView) headerView.findViewById(R.id.tv_alarm_distanceTimeTitle);
		img_tip = (LinearLayout) headerView.findViewById(R.id.img_alarm_tip);
		img_tip.setOnClickListener(this);
		ll_distance = (LinearLayout) headerView.findViewById(R.id.ll_distance);

		// ================表头下方的信息=========================================
		lv_alarms = (ListView) layout.findViewById(R.id.lv_alarm);
		// The header holds the clock, the date, the countdown and the weather, so it scrolls with
		// the alarm rows.
		lv_alarms.addHeaderView(headerView);
		lv_alarms.setOnItemClickListener(new ItemClickListener(this));
		lv_alarms.setOnItemLongClickListener(new ItemLongClickListener(this));

		weatherLayout = (LinearLayout) headerView.findViewById(R.id.weather_layout);
		weatherLayout.setOnClickListener(this);
		layout_weather = (RelativeLayout) headerView.findViewById(R.id.layout_weather);

		tv_location = (TextView) headerView.findViewById(R.id.tv_weather_location);
		tv_temperature = (TextView) headerView.findViewById(R.id.tv_weather_temperature);
		weather_icon = (ImageView) headerView.findViewById(R.id.weather_icon);
		tv_addCity = (TextView) headerView.findViewById(R.id.tv_addCity);
		layout_aqi = (LinearLayout) headerView.findViewById(R.id.layout_aqi);
		tv_aqi = (TextView) headerView.findViewById(R.id.textView_aqi);
	}


    final void updateTime() {
		now = new Date();
		// Date getters count years from 1900 and months from 0, so both are shifted to calendar
		// values.
		year = now.getYear() + 1900;
		month = now.getMonth() + 1;
		day = now.getDate();
		hour = now.getHours();
		minute =  now.getMinutes();
	}
	
	/**
	 * Turns the cycleWeek mask into the text form AlarmDataManager.calculateTriggerTime takes for repeating alarms;
	 * for example 5 (Friday and Sunday bits) becomes "5,7".
	 */
	private String toWeekdayList(int i){
		String s = Integer.toBinaryString(i);
		int list = CalendarUtils.parseBinary(s);
		return CalendarUtils.cycleWeekToDayList(list);
	}

    final void updateDate() {
		if (TextUtils.isEmpty(dateFormat)) {
			dateFormat = activity.getString(R.string.full_wday_month_day_no_year);
		}
        // Relies on now, year, month and day set by updateTime, and on tv_date and the lunar
        // labels created in initViews.
        tv_date.setText(DateFormat.format(dateFormat, now));
        lunarInfo = getLunarInfo(year, month, day);
        tv_nongliDay.setText(lunarInfo.dayText);
        tv_nongliMonth.setText(lunarInfo.monthText);

        // Date text and alarm list are refreshed together because days-left values change when the
        // date changes.
        reloadAlarms(activity);
	}
	
	/**
	 * 功能描述: 读取本地信息
	 */
    final synchronized void loadAlarms() {
		// Rebuilt from scratch on each load; the method is synchronized with refreshAlarmView and
		// closeAlarm so they don't interleave on this object.
		upcomingAlarms.clear();
		NoticeDao alarmdbAdapter = NoticeDao.getInstance(activity);
		Cursor cursor = alarmdbAdapter.queryAlarms();
		DateCalculator dateCalculator = new DateCalculator();
		Date date = new Date();
		// Column positions 0 to 27 follow the column order of queryAlarms; changing that query
		// means updating every index here.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				AlarmEvent alarm = new AlarmEvent();
				alarm.id = cursor.getInt(0);
				alarm.sid = cursor.getString(1);
				alarm.flag = cursor.getInt(2);
				if (alarm.flag == 7) {
					// In a do-while, continue jumps to the moveToNext condition, so skipped rows
					// still advance the cursor.
					continue;
				}
				alarm.syncStatus = cursor.getInt(3);
				alarm.createTime = cursor.getLong(4);
				alarm.catId = cursor.getInt(5);
				alarm.title = cursor.getString(6);
				alarm.note = cursor.getString(7);
				alarm.subCategory = cursor.getInt(8);
				alarm.alarmState = cursor.getInt(9);
				alarm.extra = cursor.getString(10);
				alarm.isSolar = cursor.getInt(11);
				alarm.year = cursor.getInt(12);
				alarm.month = cursor.getInt(13);
				alarm.day = cursor.getInt(14);
				alarm.hour = cursor.getInt(15);
				alarm.minute = cursor.getInt(16);
				alarm.alarmYear = cursor.getInt(17);
				alarm.alarmMonth = cursor.getInt(18);
				alarm.alarmDay = cursor.getInt(19);
				alarm.alarmHour = cursor.getInt(20);
				alarm.alarmMinute = cursor.getInt(21);
				alarm.advanceTime = cursor.getLong(22);
				alarm.cycle = cursor.getInt(23);
				alarm.cycleWeek = cursor.getInt(24);
				// An alarm with no weekday bits is treated as a one-off, whatever cycle value was
				// stored.
				if(alarm.cycleWeek == 0) alarm.cycle = 0;
				alarm.repeatData = cursor.getString(25);
				alarm.otherData = cursor.getString(26);
				alarm.computeNextTrigger();
				alarm.updateTime = cursor.getLong(27);
				alarm.parseRepeatRule(alarm.repeatData);
				int[] today;
				Date alarmDate = new Date(alarm.year - 1900, alarm.month - 1, alarm.day);
				// A start date later than now counts as a future one-off: the trigger is that date
				// at the stored hour and minute, and any snooze is ignored.
				if (alarmDate.after(date)) {
					today = dateCalculator.calculate(true, year, month, day, false, alarmDate.getYear()+1900, alarmDate.getMonth()+1, alarmDate.getDate(), alarm.cycle, alarm.cycleWeek);
					alarm.triggerTime = AlarmDataManager.calculateTriggerTime(1,
							new StringBuilder().append(alarm.year).append("-").append(alarm.month).append("-").append(alarm.day).toString(),
							alarm.hour + ":" + alarm.minute, false);
					alarm.snoozed =  false;
				} else if(alarm.cycle == 0){
					// snoozeTime must be a decimal number; Long.parseLong throws
					// NumberFormatException on anything else. A pending snooze in the future takes
					// over as the trigger time.
					if(Long.parseLong(alarm.snoozeTime) != 0 && Long.parseLong(alarm.snoozeTime) >= System.currentTimeMillis()){//第一次稍后提醒
						alarm.snoozed = true;
						alarm.triggerTime = Long.parseLong(alarm.snoozeTime);
					}else {
						alarm.snoozed = false;
						//===========计算是否是过去的时间
						Date firstAlarmTimeDate = new Date(alarm.alarmYear-1900, alarm.alarmMonth-1, alarm.alarmDay, alarm.alarmHour, alarm.alarmMinute);
						// A first alarm time that is already past marks the alarm expired and
						// leaves triggerTime unassigned here.
						if((firstAlarmTimeDate.getTime()) <= (System.currentTimeMillis())) {
							alarm.expired = true;
						} else {
							alarm.triggerTime = AlarmDataManager.calculateTriggerTime(
									1,
									new StringBuilder().append(alarm.alarmYear).append("-")
											.append(alarm.alarmMonth).append("-")
											.append(alarm.alarmDay).toString(), alarm.hour + ":" + alarm.minute, false);
						}
					}
					today = dateCalculator.calculate(true, year, month, day, false, alarm.alarmYear, alarm.alarmMonth, alarm.alarmDay, alarm.cycle, alarm.cycleWeek);
				}else {//转换成公历时间
					// Repeating alarms use mode 2 with the weekday list, and days left are counted
					// to the date of the computed next trigger.
					if(Long.parseLong(alarm.snoozeTime) != 0 && Long.parseLong(alarm.snoozeTime) >= System.currentTimeMillis()){//第一次稍后提醒
						alarm.snoozed = true;
						alarm.triggerTime = Long.parseLong(alarm.snoozeTime);
					}else {
						alarm.snoozed = false;
						alarm.triggerTime = AlarmDataManager.calculateTriggerTime(
								2,
								toWeekdayList(alarm.cycleWeek),
								alarm.hour + ":" + alarm.minute, false);
					}
					Date next_date = new Date(alarm.triggerTime);
					today = dateCalculator.calculate(true, year, month, day, false, next_date.getYear()+1900, next_date.getMonth()+1, next_date.getDate(), alarm.cycle, alarm.cycleWeek);
				}
				// Only the first element of the calculator result is used, as the number of days
				// until the alarm.
				alarm.daysLeft = today[0];
				Date alarmTime = new Date(alarm.triggerTime);
				alarm.nextYear = alarmTime.getYear() + 1900;
				alarm.nextMonth = alarmTime.getMonth() + 1;
				alarm.nextDay = alarmTime.getDate();
				alarm.nextHour = alarmTime.getHours();
				alarm.nextMinute = alarmTime.getMinutes();
				// isSolar chooses solar or lunar text; lunar text is converted from the trigger date.
				if (alarm.isSolar == 1) {
					alarm.dateText = formatDate(true, alarm.nextYear,alarm. nextMonth, alarm.nextDay, false);
				} else {
					long[] lInfo = new CnNongLiManager().calGongliToNongli(alarm.nextYear, alarm.nextMonth, alarm.nextDay);
					alarm.dateText = formatDate(false, (int) lInfo[0], (int) lInfo[1], (int) lInfo[2], lInfo[6] == 1);
				}
				
				upcomingAlarms.add(alarm);
			} while (cursor.moveToNext());//把数据表的数据装进数组
		}
		if(cursor != null){
			cursor.close();
		}
		
		AlarmComparator ac = new AlarmComparator(this);
		// Sorted with AlarmComparator so list order and the countdown target follow that
		// comparator's ordering.
		Collections.sort(upcomingAlarms,ac);
		for(AlarmEvent a : upcomingAlarms){
			CalendarUtils.printLog("☆☆"+a.daysLeft+"☆☆☆read="+a.isRead()+"--->"+a.title+","+a.isSolar+","+a.nextYear+"-"+a.nextMonth+"-"+a.nextDay);
		}
		// Message 2 hands the UI update to uiHandler because this method runs off the UI thread
		// from AlarmLoadThread.
		uiHandler.sendEmptyMessage(2);
	}

    
    final void onDataChanged() {
	}


	/**
	 * 功能描述: 列表数据刷新，并显示闹钟距离时间
	 */
	final synchronized void refreshAlarmView() {
		// With no alarms, the countdown row is hidden and the tip that opens AlarmSettingActivity
		// is shown.
		if (allAlarms.size() == 0) {//没有日程
			ll_distance.setVisibility(View.GONE);
			img_tip.setVisibility(View.VISIBLE);
		} else {
			ll_distance.setVisibility(View.VISIBLE);
			img_tip.setVisibility(View.GONE);
			tv_distance_title.setVisibility(View.VISIBLE);
			
			// Only the first alarm that is enabled (alarmState not 0) and not expired drives the
			// countdown; the break stops after it.
			for(AlarmEvent a : allAlarms){
				if(a.alarmState == 0){
					noAlarms = true;
					continue;
				}else if(a.expired){
					noAlarms = true;
					continue;
				}
				noAlarms = false;
				
				// A trigger time already reached means the data is stale, so a reload is started
				// instead of showing a negative countdown.
				if(a.triggerTime <= System.currentTimeMillis()){
					//闹钟时间小于或等于目前时间,直接刷新当天在时间列表
					reloadAlarms(activity);
				}else {
					// One minute is added before formatting, so 30 seconds remaining is passed as
					// 90,000 ms.
					String start = a.formatCountdown(a.triggerTime - System.currentTimeMillis() + 60000L);
					tv_distance.setText(start);
				}
				break;
			}
			if(noAlarms){
				tv_distance_title.setVisibility(View.GONE);
				tv_distance.setText(R.string.error_noalarmtonotice);
			}
		}
	}

	public void initFragment() {
		// activity is refreshed on every call, but the rest runs only on the first call.
		activity = getActivity();
		if(!initialized) {
			mLi = LayoutInflater.from(activity);
			layout = mLi.inflate(R.layout.fragment_clock, null);
			settingsManager = SettingsManager.getInstance(activity);
			initViews();
			String location = settingsManager.getCityName();
			String locationKey = settingsManager.getCityKey();
			// Weather is loaded only when both the saved city name and key are non-empty.
			if (location != null && !"".equals(location) && locationKey != null && !"".equals(locationKey)) {
				loadWeather(activity, location, locationKey, true);
			}
			updateTime();
			updateDate();
			initialized = true;
		}
	}

	public void onAlarmChanged(int alarmId) {
		// An id of -1 means there is no notification to cancel; the list is reloaded in both
		// cases.
		if(alarmId != -1) {
			cancelNotification(alarmId);
		}
        reloadAlarms(activity);
	}
	
	
	/**
	 * 功能描述: 设置闹钟变化监听
	 */
	public void setChangeListener(NoticeCallback callback) {
		this.changeListener = callback;
	}

	/**
	 * 功能描述: 关闭闹钟
	 * @param arg2 position of the alarm in the list
	 */
	public synchronized void closeAlarm(int arg2) {
		NoticeDao dbAdapter = NoticeDao.getInstance(activity);
		AlarmEvent a = allAlarms.get(arg2);
		cancelNotification(a.id);
		a.flag = 6;
		a.syncStatus = 0;
		// Toggles the alarm: an alarm that is off or expired becomes state 2, any other becomes 0.
		a.alarmState = (a.alarmState  == 0 ||  a.expired)? 2 : 0;
		
		// An expired alarm is moved to today at its stored hour and minute and saved in full;
		// otherwise only the status columns are updated.
		if(a.expired) {
			int[] td = CalendarUtils.getToday();
			a.year = td[0];
			a.alarmYear = td[0];
			a.month = td[1];
			a.alarmMonth = td[1];
			a.day = td[2];
			a.alarmDay = td[2];
			a.triggerTime = AlarmDataManager.calculateTriggerTime(1,
					new StringBuilder().append(a.alarmYear).append("-")
							.append(a.alarmMonth).append("-")
							.append(a.alarmDay).toString(), a.hour + ":" + a.minute, false);
			dbAdapter.saveAlarm(a);
		}else {
			dbAdapter.updateAlarmStatus(a.id, a.flag, a.syncStatus, a.alarmState);
		}
		
		// The toast shows either that the alarm is closed or the countdown to its new trigger,
		// using the same one-minute offset as refreshAlarmView.
		CalendarUtils.showToast(activity, (a.alarmState == 0) ? activity.getString(R.string.alarmalreadyclose) : (activity.getString(R.string.tonextalarmhave) + a.formatCountdown(a.triggerTime - System.currentTimeMillis() + 60000L)) );
		dbAdapter.refreshAlarm( a.id);
		
		alarmAdapter.notifyDataSetChanged();
		// The reminder manager, the cloud sync and the listener are each told about the change,
		// then the list is reloaded.
		ReminderManager.getInstance(activity).onNoticeChanged(a.flag, a.id);
		// 同步到云端
		SynService.startSyncLegacy(activity, a.id);
		if (changeListener != null) {
			changeListener.onNoticeChanged();
		}
        reloadAlarms(activity);
	}

	/**
	 * 功能描述: 关闭通知
	 * @param id alarm id
	 */
	public void cancelNotification(int id) {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification ids are the alarm id plus 100, so alarm 7 uses notification 107.
		nm.cancel(100 + id);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.weather_layout:

			Intent intent = new Intent(activity, WeatherMainActivity.class);
			intent.putExtra("homeText", activity.getString(R.string.icon18));
			// Request codes 5 and 100 tell the weather screen and the new-alarm screen apart in
			// the activity's result handling.
			activity.startActivityForResult(intent, 5);
			MobclickAgent.onEvent(activity, "weather", "alarm");
			break;
		case R.id.img_alarm_tip:
			Intent intent_new = new Intent(activity, AlarmSettingActivity.class);
			intent_new.putExtra("new", true);
			activity.startActivityForResult(intent_new, 100);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getActivity is already set when onCreate runs, so the whole view tree is built here
		// rather than in onCreateView.
		initFragment();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same layout instance is returned each time, so it is first removed from any earlier
		// parent; Android throws IllegalStateException when a view that already has a parent is
		// added again.
		ViewGroup rootview = ((ViewGroup) layout.getParent());
		if (rootview != null) {
			rootview.removeView(layout);
		}
		return layout;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(shareHelper != null) {
			shareHelper.release();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Setting the field to null makes sure the receiver is unregistered only once.
		if (clockReceiver != null && activity != null) {
			activity.unregisterReceiver(clockReceiver);
			clockReceiver = null;
		}
		super.onDestroy();
	}

}
