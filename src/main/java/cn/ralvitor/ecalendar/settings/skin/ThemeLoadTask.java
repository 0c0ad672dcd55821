/*
 * Fetches one page of online colour themes from the skin/v1/themes endpoint on a worker thread and
 * hands it to ThemeSettingFragment's handler. The page number comes from the adapter's page field,
 * which ThemeSettingHandler sets on message 2. This task writes the server's total straight into
 * the adapter.
 */
package cn.ralvitor.ecalendar.settings.skin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.model.ThemeEntry;

/** Loads a page of the online themes (the first on a reset, else the next); posts 2 with them (arg1 the page), or 3. */
class ThemeLoadTask implements Runnable {
    private final ThemeSettingFragment fragment;
    private final boolean reset;

    ThemeLoadTask(ThemeSettingFragment fragment, boolean reset) {
        this.fragment = fragment;
        this.reset = reset;
    }

    @Override
    public void run() {
        // Example: with adapter.page 2 and no reset, page 3 is requested; a reset always asks for
        // page 1.
        int page = reset ? 1 : fragment.adapter.page + 1;
        HashMap<String, String> q = new HashMap<>();
        q.put("page", String.valueOf(page));
        try {
            JSONObject o = new JSONObject(NetworkUtils.getInstance().request(ApiConfig.baseUrl + "skin/v1/themes", q));
            JSONArray data = o.getJSONArray("data");
            ArrayList<ThemeEntry> list = new ArrayList<ThemeEntry>();
            // Each element is serialized again and parsed by ThemeHelper.parse. One element
            // without an id, or with a colour that parseColor rejects, fails the whole page into
            // message 3.
            for (int i = 0; i < data.length(); i++) list.add(ThemeHelper.parse(data.getJSONObject(i).toString()));
            // total is written here on the worker thread, before the page reaches the handler.
            fragment.adapter.total = o.getInt("total");
            fragment.handler.obtainMessage(2, page, 0, list).sendToTarget();
        } catch (Exception e) {
            fragment.handler.sendEmptyMessage(3);
        }
    }
}
