/*
 * Runs one page of place search. search() calls the place/v1/search endpoint with query, region
 * and page, and run() stores the has_more flag and posts the parsed page to PlaceHandler.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

/** Searches the map service for places by keyword in a city; message 1 (arg1 the page) or 2 (failed). */
public class PlaceSearchThread extends Thread {
    private final SelectPlaceActivity activity;
    private final int page;
    private final String keyWord, cityCode;

    public PlaceSearchThread(SelectPlaceActivity activity, int page, String keyWord, String cityCode) {
        this.activity = activity;
        this.page = page;
        this.keyWord = keyWord;
        this.cityCode = cityCode;
    }

    /** The page's places as a JSON array string, has_more in more[0]; null when the search failed. */
    static String search(String keyWord, String cityCode, int page, boolean[] more) {
        // The city key is sent as region, and the page number as text.
        Map<String, String> p = new HashMap<>();
        p.put("query", keyWord);
        p.put("region", cityCode);
        p.put("page", String.valueOf(page));
        try {
            JSONObject data = new JSONObject(NetworkUtils.getInstance().request(ApiConfig.baseUrl + "place/v1/search", p)).getJSONObject("data");
            // more is an out parameter; a missing has_more reads as 0, meaning no more pages.
            more[0] = data.optInt("has_more") == 1;
            return data.getJSONArray("list").toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void run() {
        // Pages after the first mark a load-more in progress; PlaceHandler clears the flag on any
        // reply.
        activity.isLoadingMore = page > 1;
        boolean[] more = new boolean[1];
        String list = search(keyWord, cityCode, page, more);
        if (list == null) {
            activity.handler.sendEmptyMessage(2);
            return;
        }
        // Written before posting, so the handler sees this page's flag when it decides on the
        // footer.
        activity.searchResults.hasMore = more[0];
        // arg1 carries the page number, so the handler knows whether to clear earlier results.
        activity.handler.obtainMessage(1, page, 0, activity.parsePlaces(list)).sendToTarget();
    }
}
