/*
 * A TimerTask that, when it fires, asks the input method manager to show the soft keyboard for one
 * view.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/** 定时到后在界面线程为指定的 view 弹出软键盘 */
class FocusTask extends TimerTask {
    private final Activity activity;
    private final View view;

    FocusTask(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // The timer runs on its own thread, so the call is moved onto the activity's UI thread,
        // where view work must happen.
        activity.runOnUiThread(() -> ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0));
    }
}
