/*
 * When boot completes, runs BootTimerTask on a Timer thread after 15 seconds, then cancels the
 * timer one millisecond later so the thread ends. The task is given this receiver and its stored
 * context.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

public class BootReceiver extends BroadcastReceiver {
	private final String bootAction = "android.intent.action.BOOT_COMPLETED";
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		if (action.equals(bootAction)) {
			final Timer timer = new Timer();
			timer.schedule(bootTask, 15000);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
				}
			}, 15001);
		}
	}
	
	TimerTask bootTask = new BootTimerTask(this);

}
