/*
 * A daemon thread checks every five seconds that the main thread is still responsive. It posts a
 * task that sets a flag to the main looper, and it logs an error if the flag is still unset at the
 * next check. start does nothing while that thread is alive.
 */
package cn.lannenia.wlweather.utils;

import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.logger.Logger;

/**
 * Checks every few seconds that the main thread still answers, and logs when it does not.
 */
public class WatchDog {

    private static final long INTERVAL = 5000;
    private static Thread thread;
    /**
     * Volatile so the flag written on the main thread is seen by the watchdog thread.
     */
    private static volatile boolean answered;

    public static synchronized void start() {
        if (isAlive()) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        thread = new Thread(() -> {
            while (true) {
                answered = false;
                handler.post(() -> answered = true);
                try {
                    // If the main thread is stuck for 7 s, the posted task has not run by the 5 s
                    // check, so one error is logged.
                    Thread.sleep(INTERVAL);
                } catch (InterruptedException e) {
                    return;
                }
                if (!answered) {
                    Logger.error("Main thread blocked for more than " + INTERVAL + " ms");
                }
            }
        }, "watch-dog");
        // As a daemon, this thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public static boolean isAlive() {
        return thread != null && thread.isAlive();
    }
}
