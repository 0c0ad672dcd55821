package cn.ralvitor.ecalendar.tools.life;

import org.json.JSONObject;

/** A reminder a post offers (alerts_array entry): a title at a time. */
public class AlertItem {
    final String title;
    final long time;

    public AlertItem(JSONObject object) {
        title = object.optString("title");
        time = object.optLong("time");
    }
}
