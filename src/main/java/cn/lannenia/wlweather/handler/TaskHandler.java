package cn.lannenia.wlweather.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler for tasks run on the main thread.
 */
public class TaskHandler extends Handler {

    public TaskHandler() {
        super(Looper.getMainLooper());
    }
}
