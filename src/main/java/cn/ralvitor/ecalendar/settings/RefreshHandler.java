/*
 * Receives pages posted by RecordLoadListener on the handler's thread and hands the list to
 * refreshList. The message code is not examined, so every message is treated as a page of notes.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

/** Shows a loaded page of notes (obj). */
class RefreshHandler extends Handler {
    private final ConfigureNote2x2Activity activity;

    RefreshHandler(ConfigureNote2x2Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        activity.refreshList((List<EcalendarTableDataBean>) msg.obj);
    }
}
