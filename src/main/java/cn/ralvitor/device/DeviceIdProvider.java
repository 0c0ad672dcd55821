/*
 * Supplies a device id kept in static state. A previously stored id is reused at once; otherwise
 * the id arrives later through the a(String) callback of the n passed to o.b, which saves it via
 * DeviceIdStorage and notifies the listener. getDeviceId returns the in-memory id and falls back
 * to storage when it is empty.
 */
package cn.ralvitor.device;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.n;
import cn.shuzilm.core.o;
import cn.lannenia.wlweather.deviceid.DeviceIdStorage;
import cn.lannenia.wlweather.listener.DeviceIdListener;
import cn.ralvitor.logger.Logger;

public class DeviceIdProvider {
    public static String deviceId = "";
    public static Context appContext;
    private static boolean debugMode;

    /**
     * Clears debugMode before delegating, so the extra o.d call in initWithCallback is skipped.
     */
    public static void init(Application context, String channel, DeviceIdListener listener) {
        debugMode = false;
        initWithCallback(context, channel, listener);
    }


    /**
     * 初始化数盟，已保存的设备id会直接返回
     */
    public static void initWithCallback(final Application context, String channel, final DeviceIdListener listener) {
        if (context == null) {
            throw new RuntimeException("the application is null, valid application is required!");
        }
        // appContext is set before the channel check, so it is recorded even when that check
        // throws.
        DeviceIdProvider.appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(channel)) {
            throw new RuntimeException("the channel is null, valid channel is required!");
        }
        try {
            String _id = DeviceIdStorage.read(context.getApplicationContext());
            // A stored id is handed to the listener synchronously, and none of the o calls are
            // made.
            if (!TextUtils.isEmpty(_id)) {
                if (listener != null) {
                    listener.onDeviceId(_id);
                }
                deviceId = _id;
                return;
            }
            o.c(context.getApplicationContext(), "YOUR_SHUZILM_APP_KEY");
            if (debugMode){
                o.d("url", "sg-dna.shuzilm.cn");
            }
            o.d("pkglist", "1");

            o.b(context.getApplicationContext(),
                    channel,
                    null,
                    1,
                    new n() {
                        @Override
                        public void a(String deviceId) {
                            Logger.info("receive device id is [" + deviceId + "]");
                            // Empty ids are ignored, so the listener fires only for a usable id,
                            // after it has been saved.
                            if (appContext != null && !TextUtils.isEmpty(deviceId)) {
                                DeviceIdProvider.deviceId = deviceId;
                                // 将初始化成功的值存储到本地保存
                                DeviceIdStorage.save(appContext, deviceId);
                                if (listener != null) {
                                    listener.onDeviceId(deviceId);
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // Failures during setup are only logged; the listener is not called.
            Logger.error("init device error is [" + e.getMessage() + "]");
        }
    }

    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            if (appContext != null) {
                deviceId = DeviceIdStorage.read(appContext);
            }
        }
        return deviceId;
    }
}
