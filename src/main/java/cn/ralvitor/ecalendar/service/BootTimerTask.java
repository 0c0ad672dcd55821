package cn.ralvitor.ecalendar.service;

import java.util.TimerTask;

import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;

/** After boot the armed alarms are gone: the alarm and notice receivers arm them again. */
class BootTimerTask extends TimerTask {
    private final BootReceiver receiver;

    BootTimerTask(BootReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BroadcastHelper.sendBroadcast(receiver.context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_READNEXTALARM");
        BroadcastHelper.sendBroadcast(receiver.context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_TimeChanged");
    }
}
