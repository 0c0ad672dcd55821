/*
 * Handles each intent on the IntentService worker thread by broadcasting ECalendar's widget update
 * action; the intent's contents are not read.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.IntentService;
import android.content.Intent;

import cn.ralvitor.ecalendar.ECalendar;

/** 城市或天气变了: 让桌面小部件重新取天气 */
public class SyncWidgetIndexService extends IntentService {
    public SyncWidgetIndexService() {
        super("SyncWidgetIndexService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sendBroadcast(new Intent(ECalendar.ACTION_WIDGET_UPDATE));
    }
}
