package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

/** Entries changed on this device that the sync must still send. */
public class NotSyncManager {
    private final Context context;

    public NotSyncManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void saveNotSync(EcalendarTableDataBean bean) {
        EventDbManager.getInstance(context).updateFlag(bean.id, bean.flag, 0, true);
    }
}
