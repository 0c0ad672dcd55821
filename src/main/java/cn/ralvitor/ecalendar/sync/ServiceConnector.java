package cn.ralvitor.ecalendar.sync;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/** 绑上 SynService 后拿到它的 Messenger, 回复经界面的 handler */
class ServiceConnector implements ServiceConnection {
    private final ManagerLoginUserActivity a;

    ServiceConnector(ManagerLoginUserActivity activity) {
        a = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        a.serviceMessenger = new Messenger(service);
        a.replyMessenger = new Messenger(a.uiHandler);
        a.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        a.serviceMessenger = null;
        a.serviceBound = false;
    }
}
