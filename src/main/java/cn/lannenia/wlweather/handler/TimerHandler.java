package cn.lannenia.wlweather.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A main-thread handler for countdowns: messages by their what, delayed tasks, and a removal that
 * drops everything pending for a null token.
 */
public class TimerHandler {
    private final Handler handler;

    public TimerHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public TimerHandler(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendMessageDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postAtTime(task, task, SystemClock.uptimeMillis() + delayMillis);
    }

    public void removeCallbacks(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
