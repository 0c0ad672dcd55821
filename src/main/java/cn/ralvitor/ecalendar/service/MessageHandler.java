package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 1: post the weather notification again; 2: show the weather alarm in obj (String[] title, content). */
class MessageHandler extends Handler {
    private final NotificationService service;

    MessageHandler(NotificationService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            service.updateWeatherNotification();
        } else if (msg.what == 2) {
            String[] alarm = (String[]) msg.obj;
            service.showAlarmNotification(++service.lastNotifyId, alarm[0], alarm[1], null);
        }
    }
}
