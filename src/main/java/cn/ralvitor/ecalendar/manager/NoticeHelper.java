/*
 * Sends the in-app broadcast that asks the notice receiver to reschedule after a notice is added;
 * both other methods only forward to notifyNewNotice.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.Intent;

/** 新增提醒后通知提醒接收器重新排期 */
public class NoticeHelper {

    public static final String ACTION_ADD_ONE_NOTICE = "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_AddOneNotice";

    public static void notifyNewNotice(Context context) {
        // setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(new Intent(ACTION_ADD_ONE_NOTICE).setPackage(context.getPackageName()));
    }

    public static void onNoticeAdded(Context context) {
        notifyNewNotice(context);
    }

    public static void onNoticeCreated(Context context) {
        notifyNewNotice(context);
    }
}
