/*
 * Fills in the activity's service Messenger, reply Messenger and bound flag when SynService
 * connects, and clears the first and last of these on disconnect.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/** 绑上 SynService 后拿到它的 Messenger, 回复经界面的 handler */
class ServiceConnector implements ServiceConnection {
    private final ManagerLoginUserActivity activity;

    ServiceConnector(ManagerLoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceMessenger = new Messenger(service);
        // Replies the service sends to replyMessenger are handled on the activity's uiHandler.
        activity.replyMessenger = new Messenger(activity.uiHandler);
        activity.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceMessenger = null;
        activity.serviceBound = false;
    }
}
