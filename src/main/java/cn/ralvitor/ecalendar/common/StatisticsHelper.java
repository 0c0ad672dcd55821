/*
 * Sends a named Umeng event with the id and type as string attributes, and does nothing while
 * AppConstants.appContext is null. logEvent only forwards to onEvent.
 */
package cn.ralvitor.ecalendar.common;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/** Tool-usage statistics, reported through Umeng. */
public class StatisticsHelper {
    public static void onEvent(String name, long id, int type) {
        if (AppConstants.appContext == null) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("type", String.valueOf(type));
        MobclickAgent.onEvent(AppConstants.appContext, name, map);
    }

    public static void logEvent(String name, long id, int type) { onEvent(name, id, type); }
}
