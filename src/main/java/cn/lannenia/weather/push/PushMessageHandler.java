/*
 * Turns a push payload into a visible notification. handleMessage parses the JSON into a PushBean,
 * drops it when the bean or its c part is missing, optionally loads a small icon from c.img, and
 * ends each branch by calling showPushNotification with the bitmap or null. showPushNotification
 * builds the launch intent, posts through PushNotifier, then reports the display to the push SDK
 * and to EventReporter.
 */
package cn.lannenia.weather.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;

import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.model.bean.PushBean;
import cn.lannenia.weather.module.main.ui.MainActivity;
import cn.lannenia.weather.module.main.ui.SplashActivity;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.JsonUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import com.igexin.sdk.PushManager;
import com.qq.e.R;

import java.util.Random;

public class PushMessageHandler {

    public static void handleMessage(Context context, String message, String messageId, String taskId) {
        try {
            PushBean pushBean = (PushBean) JsonUtils.fromJson(message, PushBean.class);
            if (pushBean == null) {
                return;
            }
            if (pushBean.c == null) {
                return;
            }
            String img = pushBean.c.img;
            // An icon is fetched only when img is non-empty and the device brand differs from the
            // excluded one; otherwise the notification goes out without a large icon.
            if (!StringUtils.isEmpty(img) && !Build.BRAND.equalsIgnoreCase("xiaomi")) {
                try {
                    int smallSize = DensityUtils.dp2px(context, 20.0F);
                    // On the main thread the bitmap loads asynchronously and the notification is
                    // posted from the callback; on any other thread the load blocks and the
                    // notification follows directly.
                    boolean isUiThread = Looper.getMainLooper() == Looper.myLooper();
                    if (isUiThread) {
                        ImageLoader.loadBitmapAsync(context.getApplicationContext(), img, smallSize, smallSize, new ImageLoader.Callback<Bitmap>() {
                            @Override
                            public void onSuccess(Bitmap data) {
                                // A null or recycled bitmap is handled like a failed load, so no
                                // unusable image is passed on.
                                if (data != null && !data.isRecycled()) {
                                    showPushNotification(context, messageId, taskId, pushBean, data);
                                } else {
                                    showPushNotification(context, messageId, taskId, pushBean, null);
                                }
                            }

                            @Override
                            public void onFailure() {
                                showPushNotification(context, messageId, taskId, pushBean, null);
                            }
                        });
                    } else {
                        Bitmap image = ImageLoader.loadBitmap(context.getApplicationContext(), img, smallSize, smallSize);
                        if (image != null && !image.isRecycled()) {
                            showPushNotification(context, messageId, taskId, pushBean, image);
                        } else {
                            showPushNotification(context, messageId, taskId, pushBean, null);
                        }
                    }
                } catch (Exception e) {
                    // If image loading throws here, the error is logged and the notification is
                    // posted without an icon.
                    Logger.error(e.getMessage());
                    showPushNotification(context, messageId, taskId, pushBean, null);
                }
            } else {
                showPushNotification(context, messageId, taskId, pushBean, null);
            }
        } catch (Exception e) {
            // Parse or handling errors end here: they are logged and no notification is shown.
            Logger.error(e.getMessage());
        }
    }

    private static void showPushNotification(Context context, String messageId, String taskId, PushBean pushBean, Bitmap icon) {
        if (pushBean == null) {
            return;
        }
        String title = pushBean.a;
        String body = pushBean.b;
        // The random non-negative id is both the notification id and the PendingIntent request
        // code, so each push gets its own PendingIntent and FLAG_UPDATE_CURRENT does not overwrite
        // an earlier push's extras unless two ids happen to match.
        int id = new Random().nextInt(Integer.MAX_VALUE);

        //标题为空时显示APP名称
        if (StringUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }

        Intent intent = new Intent();
        // If the app is already running, a tap opens MainActivity directly; otherwise it goes
        // through SplashActivity, started in a new task.
        if (CityManager.getInstance().isAppRunning()) {
            Logger.info("当app已经运行，跳转到MainActivity");
            intent.setClass(context, MainActivity.class);
        } else {
            Logger.info("若app未运行，先跳转到SplashActivity");
            intent.setClass(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String protocol = pushBean.c.b;
        intent.putExtra("protocol", protocol);
        intent.putExtra("push", true);
        if (pushBean.c != null) {
            intent.putExtra("pushType", pushBean.c.m);
        }
        intent.putExtra("taskId", taskId);
        intent.putExtra("msgId", messageId);
        Logger.info("notification title=" + title + " content=" + body + " protocol=" + protocol);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushNotifier notifier = new PushNotifier(context);
        notifier.showNotification(id, title, body, icon, pendingIntent);
        // After posting, the message is acknowledged to the igexin push SDK with action code 90005
        // and a push_msg_view event is reported.
        PushManager.getInstance().sendFeedbackMessage(CityManager.appContext, taskId, messageId, 90005);
        EventReporter.reportCustom(context, "push_msg_view", -1L, 9);
    }

}
