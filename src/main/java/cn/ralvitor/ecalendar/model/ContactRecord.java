/*
 * Serializes the recent places list to a JSON array string; the key and data getters are aliases
 * for KEY and toJson.
 */
package cn.ralvitor.ecalendar.model;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/** 最近用过的地点/联系人, 以 JSON 数组存在 ContactDatabase 里 */
public class ContactRecord {
    public static final String KEY = "recent_contacts";
    public ArrayList<ContactBean> items = new ArrayList<>();
    /**
     * places is the same list object as items, so changes made through either field show in both.
     */
    public ArrayList<ContactBean> places = items;
    public boolean hasMore;

    public String getKey() {
        return KEY;
    }

    public String getRecordKey() {
        return getKey();
    }

    public String toJson() {
        JSONArray array = new JSONArray();
        try {
            // A conversion failure stops the loop and returns the items converted so far.
            for (ContactBean bean : items) array.put(bean.toJson());
        } catch (JSONException ignored) {
        }
        return array.toString();
    }

    public String getData() {
        return toJson();
    }

    public String toRecordString() {
        return toJson();
    }
}
