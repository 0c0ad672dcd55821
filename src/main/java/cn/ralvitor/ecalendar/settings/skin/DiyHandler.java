package cn.ralvitor.ecalendar.settings.skin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/** 1: the background changed; the screens that opened this one hear it as RESULT_OK. */
class DiyHandler extends Handler {
    private final DiySkinActivity activity;

    DiyHandler(DiySkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) activity.setResult(Activity.RESULT_OK);
    }
}
