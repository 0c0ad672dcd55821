/*
 * A plain holder, filled in place by parseJson from one JSON object.
 */
package cn.ralvitor.ecalendar.tools.life.bean;

import org.json.JSONObject;

/** One "today hot" item of the notification bar: a web page ("webview") or a community post ("post"). */
public class HotItemBean {
    /**
     * Text fields start as empty strings, and number fields start at 0.
     */
    public String type = "";
    public String title = "";
    public String webUrl = "";
    public String iconNetUrl = "";
    public String imageUrl = "";
    public long tid;
    public long adItemId;
    public int requireUserid;
    public int requireLoc;
    public String callbackData = "";
    public String thirdStatsClick = "";

    public void parseJson(JSONObject o) {
        type = o.optString("type");
        title = o.optString("title");
        webUrl = o.optString("url");
        iconNetUrl = o.optString("icon");
        imageUrl = o.optString("image");
        tid = o.optLong("tid");
        // adItemId comes from the key id, while tid comes from the key tid.
        adItemId = o.optLong("id");
        requireUserid = o.optInt("require_userid");
        requireLoc = o.optInt("require_loc");
        callbackData = o.optString("callback_data");
        thirdStatsClick = o.optString("third_stats_click");
    }
}
