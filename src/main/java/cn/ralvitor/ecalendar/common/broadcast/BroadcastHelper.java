package cn.ralvitor.ecalendar.common.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * The calendar's broadcasts stay inside the app: every intent is addressed to the application id
 * (cn.ralvitor.ecalendar.longshi), the prefix its actions carry.
 */
public class BroadcastHelper {
    public static Intent createIntent(Context context, String action) {
        return new Intent(action).setPackage(context.getPackageName());
    }

    public static void sendBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    public static void sendBroadcast(Context context, String action) {
        sendBroadcast(context, createIntent(context, action));
    }

    public static Intent newIntent(Context context, String action) { return createIntent(context, action); }
    public static Intent createBroadcastIntent(Context context, String action) { return createIntent(context, action); }
    public static void send(Context context, Intent intent) { sendBroadcast(context, intent); }
    public static void sendIntent(Context context, Intent intent) { sendBroadcast(context, intent); }
    public static void sendIntentBroadcast(Context context, Intent intent) { sendBroadcast(context, intent); }
}
