package cn.lannenia.wlweather.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted tasks on the main thread after their delay.
 */
public class DelayedTaskQueue extends Handler {

    public DelayedTaskQueue() {
        super(Looper.getMainLooper());
    }
}
