/*
 * Long-running service that keeps weather data and widgets current. onCreate registers one
 * receiver for screen, time and auto-location broadcasts, tells widgets the screen is on, starts a
 * minute-aligned weather check loop and starts or stops location updates. onStart puts the service
 * in the foreground and sets isRunning, which the loop needs before it reschedules itself.
 * Screen-off adds a minimum-priority foreground notification and screen-on removes it. Weather
 * work is requested by sending numbered messages to uiHandler.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.LocationHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.push.NotificationBuilder;
import cn.ralvitor.ecalendar.push.PushManager2;

import java.util.Calendar;

public class MyService extends Service {
	ScreenStateReceiver screenReceiver;
	/**
	 * Static: set in onStart, cleared in onDestroy, and checked by the weather loop before it
	 * reschedules.
	 */
	static boolean isRunning = false;
	/**
	 * Makes the first weather check after creation request a full refresh.
	 */
	private boolean isCreated = false;
	private SettingsManager appSettings = null;
	Handler uiHandler = new ServiceHandler(this);
	WeatherCheckHandler weatherCheckHandler;
	LocationHelper.LocationListener locationListener = new LocationCallback(this);
	@Override
	public void onCreate() {
		super.onCreate();
		isCreated = true;
		screenReceiver = new ScreenStateReceiver();
		IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		IntentFilter autoLocationFilter = new IntentFilter("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION");
		IntentFilter timeSetFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
		IntentFilter timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		// One receiver instance serves all five filters, so a single unregister in onDestroy
		// removes it.
		registerReceiver(screenReceiver, screenOnFilter);
		registerReceiver(screenReceiver, screenOffFilter);
		registerReceiver(screenReceiver, autoLocationFilter);
		registerReceiver(screenReceiver, timeSetFilter);
		registerReceiver(screenReceiver, timeTickFilter);
		BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_ACTION_ETOUCH_WIDGET_SCREEN_ON");
		weatherCheckHandler = new WeatherCheckHandler();
		weatherCheckHandler.scheduleCheck(100);
		initLocation();
	
	}

	@Override
	public void onDestroy() {
		if(screenReceiver!=null)
			unregisterReceiver(screenReceiver);
		isRunning = false;
		// Posted on the weather handler 100 ms after teardown.
		weatherCheckHandler.postDelayed(new ServiceStopTask(this), 100);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		startForegroundCompat();
		PushManager2.init( getApplicationContext() );
		isRunning = true;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default implementation passes the start on to onStart, where the foreground
		// notification is set up.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	
	private void startForegroundCompat() {
		try {
			int version = Build.VERSION.SDK_INT;
			
			
			int foregroundId = 0;
			// Foreground id 256 from API level O on, 0 before; any failure is caught and printed
			// so the start goes on.
			if(version >= Build.VERSION_CODES.O){
				foregroundId = 256;
			}else{
				foregroundId = 0;
			}
			Notification notification = NotificationBuilder.create(this).build();
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			startForeground(foregroundId, notification);
		} catch (Throwable ignored) {
			ignored.printStackTrace();
		}
	}

	private void startLowPriorityForeground() {
		Notification notification = NotificationBuilder.create(this).build();
		// Minimum priority is set only above Jelly Bean; this notification uses id 1000.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			notification.priority = Notification.PRIORITY_MIN;
		}
		startForeground(1000, notification);
	}
	
	/**
	 * 检查天气
	 */
	class WeatherCheckHandler extends Handler{
		public void scheduleCheck(long time) {
			// Removing pending message 0 keeps at most one check queued, so repeated calls don't
			// stack loops.
			removeMessages(0);
			Message msg = obtainMessage(0);
			sendMessageDelayed(msg, time);
		}
		
		@Override
		public void handleMessage(Message msg) {
			Calendar calendar = Calendar.getInstance();
			appSettings = SettingsManager.getInstance(getApplicationContext());
			// Packs the date as year*10000 + month*100 + day, so one int comparison tells whether
			// the stored weather date is today.
			int tempDay = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
			int oldDataTime = appSettings.getLastWeatherDate();
			
			// After creation or on a new day, message 1 is sent with no further checks.
			if(isCreated || tempDay != oldDataTime){
				isCreated = false;
				uiHandler.sendEmptyMessage(1);
			}else{
				int tempTime = calendar.get(Calendar.HOUR_OF_DAY);				
				long interval = appSettings.getWeatherRefreshInterval();
				long lastTime = appSettings.getLastWeatherRefreshTime();
				// A last refresh time more than 10 s in the future, such as after the clock is set
				// back, is reset to now so the interval test can pass again.
				if(System.currentTimeMillis() - lastTime < -10*1000){
					appSettings.setLastWeatherRefreshTime(System.currentTimeMillis());
				}
				boolean isRefreshTemp = false;
				boolean needRefresh = true;
				// An interval of -1 turns off timed refresh. In that case, or before the interval
				// runs out, a refresh is requested only if day (hours 6 to 17) versus night has
				// flipped since the stored mode, e.g. stored night at 06:00 gives dayChanged =
				// true.
				if( System.currentTimeMillis()- lastTime > interval && interval != -1){
					isRefreshTemp = true;
				} else {
					// true when the day/night state has switched since the last check
					boolean dayChanged = appSettings.isDayMode();
					if(tempTime>=6 && tempTime < 18){
						appSettings.setDayMode(true);
						dayChanged = !dayChanged;
					}else{
						appSettings.setDayMode(false);
					}
					if(!dayChanged)
						needRefresh = false;
				}
				// Nothing is sent without a stored city key; arg1 is 1 when the interval ran out
				// and 0 for a day/night switch.
				if(!TextUtils.isEmpty(appSettings.getCityKey()) && needRefresh){
					Message msg1 = new Message();
					msg1.what = 2;
					msg1.arg1 = isRefreshTemp?1:0;
					uiHandler.sendMessage(msg1);
				}
			}
			if(isRunning){
				// The next run is at the next whole minute: 12,500 ms past a minute gives a 47,500
				// ms wait.
				weatherCheckHandler.scheduleCheck(60000 - (System.currentTimeMillis() % 60000));
			}
		}
	}


	public static void startService(Context context) {
		Intent i = new Intent(context, MyService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API level O a service started this way must call startForeground soon after,
			// which onStart does.
			context.startForegroundService(i);
		} else {
			context.startService(i);
		}
	}

	class ScreenStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				stopForegroundNotification();
				BroadcastHelper.sendBroadcast(MyService.this, "cn.ralvitor.ecalendar.longshi_ACTION_ETOUCH_WIDGET_SCREEN_ON");
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				startLowPriorityForeground();
				BroadcastHelper.sendBroadcast(MyService.this, "cn.ralvitor.ecalendar.longshi_ACTION_ETOUCH_WIDGET_SCREEN_OFF");
			}  else if(action.equals("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION")){
				initLocation();
			}else if(Intent.ACTION_TIME_CHANGED.equals(action)){
				// A manual clock change sends the same message as a new day, and each minute tick
				// sends message 5.
				uiHandler.sendEmptyMessage(1);
			}else if(action.equals(Intent.ACTION_TIME_TICK)){
				uiHandler.sendEmptyMessage(5);
			}
		}
	}

	private void stopForegroundNotification() {
		stopForeground(true);
		return;
	}
	private void initLocation(){
		appSettings = SettingsManager.getInstance(this);
		if(appSettings.isAutoLocationEnabled()){
			LocationHelper.getInstance(getApplicationContext()).startLocation(MyService.class.getName(), locationListener);
		}else{
			LocationHelper.getInstance(getApplicationContext()).stopLocation();
		}
	}
	/**
	 * 更新屏幕背景
	 * @param data
	 */
	private void updateBackground(WeathersBean data){
		if (data == null) {
			return;
		}
		// An index of -1 falls back to the first entry, and an index past the list's end leaves
		// the background unchanged.
		int index = data.getTodayPosition();
		if(index==-1)index=0;
		if(index>=data.weatherList.size())return;
		
		WeatherBean day = data.weatherList.get(index);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		boolean isDay = CalendarUtils.isDaytime( day );
		// Stores the entry's day or night picture, chosen by CalendarUtils.isDaytime for that
		// entry.
		SettingsManager.getInstance(getApplicationContext()).setBackgroundPic(isDay ? day.dayBgPic : day.nightBgPic);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
