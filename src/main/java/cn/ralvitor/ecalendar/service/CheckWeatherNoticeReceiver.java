/*
 * On the weather-notice action, asks ReminderHelper to check the weather reminder, passing a
 * Handler bound to the thread that runs onReceive.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.ralvitor.ecalendar.common.ReminderHelper;

/**
 * 天气定时提醒检查接收器
 */
public class CheckWeatherNoticeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if("cn.ralvitor.ecalendar.longshi_ACTION_CHECK_WEATHER_NOTICE".equals(intent.getAction())){
			ReminderHelper.getInstance( context ).checkWeatherNotice( false, new Handler() );
		}
	}

}
