package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;

/**
 * An alarm is due: show its ringing screen, then have AlarmsReceiver arm the next ring; the wake
 * lock and the broadcast's async result are released at the end.
 */
class ReceiveTask implements Runnable {
    private final NoticesReceiver receiver;
    private final Context context;
    private final Intent intent;
    private final BroadcastReceiver.PendingResult result;
    private final PowerManager.WakeLock wakeLock;

    ReceiveTask(NoticesReceiver receiver, Context context, Intent intent, BroadcastReceiver.PendingResult result,
                PowerManager.WakeLock wakeLock) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
        this.result = result;
        this.wakeLock = wakeLock;
    }

    @Override
    public void run() {
        try {
            receiver.showAlarmRemind(context, intent);
            BroadcastHelper.sendBroadcast(context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_READNEXTALARM");
        } finally {
            if (wakeLock.isHeld()) wakeLock.release();
            if (result != null) result.finish();
        }
    }
}
