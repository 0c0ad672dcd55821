/*
 * Runs off the main thread with the activity's catKey and the page number it was built with. It
 * posts the reply's data object to the activity's handler as message 1, or message 0 on any
 * exception, and LoadHandler then reads page, count and data from it.
 */
package cn.ralvitor.ecalendar.settings;

import org.json.JSONObject;

import java.util.HashMap;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

/** Loads one page of the category's games (games/v1/list); posts 1 with the data, or 0. */
class PageLoadThread extends Thread {
    private final AGamesListInCatActivity activity;
    private final int page;

    PageLoadThread(AGamesListInCatActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        HashMap<String, String> q = new HashMap<>();
        q.put("cat", activity.catKey);
        // The page number travels as a string query value, so page 2 is sent as "2".
        q.put("page", String.valueOf(page));
        try {
            JSONObject data = new JSONObject(NetworkUtils.getInstance().request(ApiConfig.baseUrl + "games/v1/list", q)).getJSONObject("data");
            activity.handler.obtainMessage(1, data).sendToTarget();
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
