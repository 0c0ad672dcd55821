/*
 * Filters broadcasts by one fixed action string and passes only matching intents to
 * onSystemEventAdd, an empty hook that subclasses can override.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemEventAddReceiver extends BroadcastReceiver {
	public SystemEventAddReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.SYSTEMEVENTADD".equals(intent.getAction())) {
			onSystemEventAdd(context, intent);
		}
	}

	public void onSystemEventAdd(Context context, Intent intent) {
	}
}
