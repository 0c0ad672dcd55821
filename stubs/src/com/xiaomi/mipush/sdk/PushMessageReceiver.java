// Stand-in for the Xiaomi push SDK's PushMessageReceiver (not served): push registers nothing, so no message or command result is delivered.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveMessage(Context context, e message) {
    }

    public void onCommandResult(Context context, d message) {
    }
}
