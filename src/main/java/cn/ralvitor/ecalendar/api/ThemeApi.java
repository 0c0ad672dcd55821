/*
 * Calls the themes endpoint with the given parameters and turns the JSON answer into a
 * ThemeResult. The paging counts come from the top level, with one ThemeItem for each entry of
 * data. Any network or parse error goes up to the caller.
 */
package cn.ralvitor.ecalendar.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.model.ThemeItem;
import cn.ralvitor.ecalendar.model.ThemeResult;

/** The background theme list of the web API (skin/v1/themes). */
public class ThemeApi {
    public ThemeResult request(Context context, Map<String, String> params) throws Exception {
        JSONObject o = new JSONObject(NetworkUtils.getInstance().request(ApiConfig.baseUrl + "skin/v1/themes", params));
        ThemeResult r = new ThemeResult();
        r.page = o.getInt("page");
        r.total = o.getInt("total");
        r.count = o.getInt("count");
        JSONArray list = o.getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            JSONObject t = list.getJSONObject(i);
            ThemeItem item = new ThemeItem();
            // id is required and throws when it is missing; the other fields fall back to empty
            // strings.
            item.id = t.getString("id");
            item.name = t.optString("name");
            item.url = t.optString("url");
            item.iconUrl = t.optString("icon");
            r.themes.add(item);
        }
        return r;
    }
}
