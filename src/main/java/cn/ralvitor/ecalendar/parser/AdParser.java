/*
 * Turns an ad slot's JSON text into an AdData with one AdItem per element of its "data" array, in
 * array order.
 */
package cn.ralvitor.ecalendar.parser;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.model.AdData;
import cn.ralvitor.ecalendar.model.AdItem;

/** Reads a Peacock ad slot's JSON ({"data":[{id, type, title, iconUrl, actionUrl, isRed}]}). */
public class AdParser {
    public AdParser(Context context) {
    }

    /** null when the JSON is empty or unreadable. */
    public AdData parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // getJSONArray throws when "data" is missing or not an array, which leads to null.
            // Fields inside each element use opt getters, so missing ones become 0, "" or false.
            JSONArray array = new JSONObject(json).getJSONArray("data");
            AdData data = new AdData();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                AdItem item = new AdItem();
                item.id = o.optLong("id");
                item.type = o.optInt("type");
                item.title = o.optString("title");
                item.iconUrl = o.optString("iconUrl");
                item.actionUrl = o.optString("actionUrl");
                // Only isRed equal to 1 sets the red point; any other or missing value leaves it
                // false.
                item.hasRedPoint = o.optInt("isRed") == 1;
                data.items.add(item);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
