/*
 * Keeps the app's service alive with a repeating check alarm. The start action, while the static
 * flag is false, replaces any earlier check alarm and sets the flag; each check broadcast sets the
 * flag and makes sure the service is running.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class CheckAppStateReceiver extends BroadcastReceiver {
	public static boolean isAppRunning = false;
	private final String checkAction = "cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.CHECKAPPISRUN";
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		if (action.equals("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.STARTALARM")) {
			CalendarUtils.log("检查接收器启动  isRun--" + isAppRunning);
			if (!isAppRunning) {
				// Cancelling first avoids two alarms: both methods build the same PendingIntent,
				// with request code 0 and the check action.
				cancelCheck(context);
				scheduleCheck(context);
				isAppRunning = true;
			}
		} else if (action.equals(checkAction)) {
			CalendarUtils.log("20s 自动检查");
			isAppRunning = true;
			CalendarUtils.ensureServiceRunning(context);
		}
	}

	public void cancelCheck(Context context) {
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, BroadcastHelper.createIntent(context, checkAction), 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	public void scheduleCheck(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, BroadcastHelper.createIntent(context, checkAction), 0);
		// The first check lands on the next 10-second wall-clock boundary, so 3,400 ms into a
		// ten-second span it fires 6,600 ms later. It then repeats every 20 s without waking the
		// device.
		long firstStockWarning = SystemClock.elapsedRealtime() + 10000 - System.currentTimeMillis() % 10000;
		long intervalMillis = 20000;
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, firstStockWarning, intervalMillis, sender);

	}

}
