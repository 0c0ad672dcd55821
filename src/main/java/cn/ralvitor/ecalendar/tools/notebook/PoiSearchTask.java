/*
 * Runs one place search off the main thread for a keyword within a city, then posts message 1 with
 * the parsed list or message 2 with null. Only a "1000" status builds a result. Any network or
 * parse failure counts as no result.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.MapPoiBean;
import cn.ralvitor.ecalendar.bean.MapPoiListBean;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Asks the map service's place search for places of a city matching a name; page 0 first. */
class PoiSearchTask extends Thread {
    private final AddressSelectActivity activity;
    private final int page;
    private final String cityKey;
    private final String keyword;

    PoiSearchTask(AddressSelectActivity activity, int page, String cityKey, String keyword) {
        this.activity = activity;
        this.page = page;
        this.cityKey = cityKey;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("query", keyword);
        params.put("region", cityKey);
        // The service counts pages from 1, so page 0 is sent as "1".
        params.put("page", String.valueOf(page + 1));
        MapPoiListBean result = null;
        try {
            JSONObject answer = new JSONObject(NetworkUtils.getInstance().request(ApiConfig.baseUrl + "place/v1/search", params));
            if ("1000".equals(answer.optString("status"))) {
                result = new MapPoiListBean();
                JSONArray list = answer.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.getJSONObject(i);
                    MapPoiBean bean = new MapPoiBean();
                    bean.PoiName = o.optString("name");
                    bean.poiAddress = o.optString("address");
                    // lat is read from "x" and lon from "y".
                    bean.lat = o.optString("x");
                    bean.lon = o.optString("y");
                    result.list.add(bean);
                }
            }
        } catch (Exception e) {
            // A failure after a partial build also posts null, never a partial list.
            result = null;
        }
        // Message 1 may carry an empty list when the search matched nothing.
        activity.mHandler.obtainMessage(result == null ? 2 : 1, result).sendToTarget();
    }
}
