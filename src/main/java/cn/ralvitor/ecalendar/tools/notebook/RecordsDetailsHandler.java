package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * The record screen's messages: 0 the next time is known, the countdown runs; 1000/1001 the record
 * was edited, 1002 the system event was, and is read again; 2000 the system event is in;
 * 4000/4001 a note without / with a reminder (its switch hidden / shown).
 */
class RecordsDetailsHandler extends Handler {
    private final RecordsDetialsActivity activity;

    RecordsDetailsHandler(RecordsDetialsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                removeCallbacks(activity.refreshRunnable);
                post(activity.refreshRunnable);
                break;
            case 1000:
            case 1001:
                activity.loadRecord(activity.noteId);
                activity.updateLayoutByLineType();
                break;
            case 1002:
                activity.loadSystemEventWithScheduler();
                break;
            case 2000:
                activity.updateLayoutByLineType();
                break;
            case 4000:
            case 4001:
                activity.findViewById(R.id.imageView_remind).setVisibility(msg.what == 4001 ? View.VISIBLE : View.GONE);
                break;
        }
    }
}
