/*
 * Extends the igexin PushService to also start Heytap push: every start command initializes
 * HeytapPushManager and, if supported, schedules RegisterCheckTask. That task polls every two
 * seconds until a register id exists, then requests notification permission. The static handler
 * carries the polling and is cleared in onDestroy.
 */
package cn.lannenia.weather.push;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.igexin.sdk.PushService;

public class WlWeatherPushService extends PushService {
    private Runnable checkTask = new RegisterCheckTask();
    protected static class RegisterCheckTask implements Runnable {
        @Override
        public void run() {
            if (TextUtils.isEmpty(HeytapPushManager.getRegisterID())) {
                if (handler == null) {
                    handler = new Handler();
                }
                // Re-posts itself after 2000 ms with no retry limit; polling stops only when an id
                // arrives or onDestroy clears the handler.
                handler.postDelayed(this, 2000L);
            } else {
                HeytapPushManager.requestNotificationPermission();
            }
        }
    }

    private static Handler handler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HeytapPushManager.init(getApplicationContext(), false);
        if (HeytapPushManager.isSupportPush()) {
            if (handler == null) {
                handler = new Handler();
            }
            if (checkTask == null) {
                checkTask = new RegisterCheckTask();
            }
            // Removing any pending run first keeps repeated start commands from stacking polling
            // loops; the first check comes 1000 ms after the start.
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, 1000L);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
