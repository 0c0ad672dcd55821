/*
 * Passes sync-service completion broadcasts on to EventBus. It posts DataRefreshEvent(1) only when
 * the action matches and the "download" extra is positive; a missing extra reads as -1 and is
 * ignored.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.bus.event.DataRefreshEvent;

import de.greenrobot.event.EventBus;

public class SynReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if(("cn.ralvitor.ecalendar.longshi_SynService_Complete".equals(intent.getAction())) && (intent.getIntExtra("download", -1) > 0))
    	EventBus.getDefault().post(new DataRefreshEvent(1));
  }
}
