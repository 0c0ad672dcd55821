/*
 * Removes posted notifications: all of them, or the one matching a tag and id.
 */
package cn.ralvitor.ecalendar.push;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

/** 推送通知的清除: 空 tag 清掉全部通知 */
public class PushHelper {
    public static void clear(Context context, String tag, String id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (TextUtils.isEmpty(tag)) {
            nm.cancelAll();
        } else {
            // The numeric id is id.hashCode(), or 0 for an empty id, so only a notification posted
            // under the same tag and number is removed.
            nm.cancel(tag, TextUtils.isEmpty(id) ? 0 : id.hashCode());
        }
    }
}
