/*
 * Receives alarm broadcasts and hands the work to one shared background thread. Reading the next
 * alarm and snoozing both run SnoozeTask; a database change or a close runs CloseAlarmTask, and a
 * close first cancels the given alarm. A snooze cancel deletes and cancels the alarm, then
 * broadcasts the read-next action that the first branch handles. scheduleAlarm and cancelAlarm
 * build the same PendingIntent, with the same action and a request code derived from the alarm id,
 * so a cancel matches what was scheduled.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.common.helper.AlarmHelper;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.data.alarm.AlarmBean;
import cn.ralvitor.ecalendar.manager.AlarmDataManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;

import base.util.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlarmsReceiver extends BroadcastReceiver {

    /**
     * Gate for the database-change and close branch: onReceive clears it before queuing
     * CloseAlarmTask and this class never sets it back, so while it stays false those broadcasts
     * are dropped.
     */
    static boolean handling = true;
    /**
     * Static and single-threaded, so tasks from every broadcast run one at a time in arrival
     * order; it is created on first use.
     */
    private static ExecutorService executor;
    public AlarmDataManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        
        // Filled before any task is queued, because each task receives this receiver.
        if (manager == null) {
			manager = AlarmDataManager.getInstance(context);
		}
        String action = intent.getAction();
        Logger.log("action " + action);
        if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_READNEXTALARM".equals(action)
                || "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_SNOOZE".equals(action)) {// 读取下一个闹钟后者小睡
            if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_READNEXTALARM".equals(action))
                Logger.log("☆alarm☆ACTION_SUISENT_READNEXTALARM(读取下一个闹钟)---start");
            else
                Logger.log("☆alarm☆ACTION_SUISENT_SNOOZE(小睡)---start");
            if(executor == null){
            	executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new SnoozeTask(this, context));
        }  else if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_DBCHANGED".equals(action) //
        		|| "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_CLOSE".equals(action) ){// 闹钟删除后者修改(关闭闹钟)
        	if(!handling){
        		return;
        	}
        	if("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_DBCHANGED".equals(action)) {
        		CalendarUtils.recordLog("ACTION_SUISENT_DBCHANGED");
        	}
        	handling = false;
        	if("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_CLOSE".equals(action)){
        		// Missing extras give alarm id 0 and delete the stored record.
        		cancelAlarm(context, intent.getIntExtra("alarmId", 0), //
						 intent.getBooleanExtra("isNeedDelOtherData", true));
        	}
        	if(executor == null){
            	executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new CloseAlarmTask(this, context));
            
        } else if ("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ALARMSNOOZE_CANCEL".equals(action)) {// 稍后闹钟取消
            // Here a missing id falls back to -1.
            cancelAlarm(context, intent.getIntExtra("alarmId", -1), true);
            BroadcastHelper.sendBroadcast(context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_READNEXTALARM");
        } 
    }

    void scheduleAlarm(Context context,AlarmBean model, boolean snooze) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = BroadcastHelper.createIntent(context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");
        intent.putExtra("alarmId", model.id);
        if (model.isDelay) {
            intent.putExtra("isDelay", true);
        }
        if (snooze) {
            intent.putExtra("isSnooze", true);
        }
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so the new
        // extras are the ones delivered. Extras play no part in PendingIntent matching, so
        // cancelAlarm can rebuild the intent without them.
        PendingIntent sender = PendingIntent.getBroadcast(context, CalendarUtils.getRequestCode(context, model.id, 1), intent,
    			PendingIntent.FLAG_CANCEL_CURRENT);
		long time = model.triggerTime;
		AlarmHelper.setAlarm(am, 0, time, sender);
    }

    public static void cancelAlarm(Context context, int alarmId, boolean needDelOtherData) {
		if (needDelOtherData) {
			EventDbManager eventDbManager = EventDbManager.getInstance(context);
            eventDbManager.deleteAlarm(alarmId);
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = BroadcastHelper.createIntent(context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");
		// Same action and request code as scheduleAlarm, so AlarmManager cancels the alarm set
		// there.
		PendingIntent sender = PendingIntent.getBroadcast(context, CalendarUtils.getRequestCode(context, alarmId, 1), intent, 0);
		am.cancel(sender);
	}
}
