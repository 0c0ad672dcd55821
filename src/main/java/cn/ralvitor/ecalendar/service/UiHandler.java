package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * NoticesReceiver's main-thread work: 0 and 1 read and arm the reminders again, 2 refreshes the
 * ongoing notification (with today's lunar date, week day, reminders and hot item), 3 the weekly one, 5 sends the delayed shares of the event in obj.
 */
class UiHandler extends Handler {
    private final NoticesReceiver receiver;

    UiHandler(NoticesReceiver receiver) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = receiver.context;
        switch (msg.what) {
            case 0:
            case 1:
                receiver.refreshNotices();
                break;
            case 2:
                start(context, new Intent().setClassName(context, "cn.ralvitor.ecalendar.service.NotificationService")
                        .putExtra("nongliM", receiver.lunarMonth).putExtra("nongliD", receiver.lunarDate)
                        .putExtra("week", receiver.weekDay).putExtra("tixing", receiver.dayInfo)
                        .putExtra("today_hot", receiver.hotItemJson).putExtra("isQianzhi", msg.arg1 == 1));
                break;
            case 3:
                start(context, new Intent().setClassName(context, "cn.ralvitor.ecalendar.service.NotificationServiceWeekly"));
                break;
            case 5:
                receiver.cancelShareAlarms((String) msg.obj, context);
                break;
            default:
                break;
        }
    }

    private static void start(Context context, Intent service) {
        try {
            context.startService(service);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
