/*
 * Holds a place or contact that round-trips through JSON; each coordinate lives in two fields that
 * parse sets together from the "x" and "y" keys, while toJson writes only x and y.
 */
package cn.ralvitor.ecalendar.model;

import org.json.JSONException;
import org.json.JSONObject;

/** 用过的地点或联系人: 名称, 地址, 坐标 (x/latitude 纬度, y/longitude 经度) */
public class ContactBean {
    public String name = "";
    public String address = "";
    public String detailAddress = "";
    public double x;
    public double y;
    public double latitude;
    public double longitude;

    public void parse(JSONObject json) {
        name = json.optString("name", name);
        address = json.optString("address", address);
        detailAddress = json.optString("detailAddress", detailAddress);
        // Missing keys keep the old value; e.g. {"x":30} sets both x and latitude to 30 and leaves
        // y and longitude as they were.
        x = latitude = json.optDouble("x", x);
        y = longitude = json.optDouble("y", y);
    }

    public void parseJson(JSONObject json) {
        parse(json);
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name).put("address", address).put("detailAddress", detailAddress).put("x", x).put("y", y);
    }
}
