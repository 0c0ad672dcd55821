/*
 * Plain city record; fromJson fills name and cityKey, keeping each current value when its key is
 * missing.
 */
package cn.ralvitor.ecalendar.model;

import org.json.JSONObject;

/** 城市: id, 名称, 天气用的城市 key */
public class City {
    public int id;
    public String name = "";
    public String cityKey = "";

    /** {"name": ..., "cityKey": ...} */
    public void fromJson(JSONObject json) {
        name = json.optString("name", name);
        cityKey = json.optString("cityKey", cityKey);
    }
}
