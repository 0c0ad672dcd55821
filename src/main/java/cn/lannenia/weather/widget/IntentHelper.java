/*
 * Builds intents limited to this app's own package, so a custom action reaches only receivers
 * inside this app.
 */
package cn.lannenia.weather.widget;

import android.content.Context;
import android.content.Intent;

public class IntentHelper {

    public static Intent createPackageIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static void sendPackageBroadcast(Context context, String action) {
        // A null context makes the broadcast do nothing. `createPackageIntent` has no such check.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
