/*
 * Holds one default background entry, filled from a JSON object by json2Bean: title, link, banner,
 * key, id, start and stop time strings, and two flags.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultBgBean {
    public String title = "", actionUrl = "", banner = "", key = "";
    public int id;
    public String startTime = "";
    public String stopTime = "";
    public boolean isShowAlways = false;
    public int requireUserid = 0;

    /**
     * Each key is checked with has(), so a missing key gets its default: "" for text, 0 for id and
     * requireUserid, false for isShowAlways. A present key of the wrong type, such as "id":"abc",
     * throws JSONException; fields read before it keep their new values and later ones keep their
     * old values.
     */
    public void json2Bean(JSONObject obj) {
        try {
            title = obj.has("title") ? obj.getString("title") : "";
            id = obj.has("id") ? obj.getInt("id") : 0;
            actionUrl = obj.has("actionUrl") ? obj.getString("actionUrl") : "";
            banner = obj.has("banner") ? obj.getString("banner") : "";
            key = obj.has("key") ? obj.getString("key") : "";
            isShowAlways = obj.has("isShowAlways") ? obj.getBoolean("isShowAlways") : false;
            startTime = obj.has("startTime") ? obj.getString("startTime") : "";
            stopTime = obj.has("stopTime") ? obj.getString("stopTime") : "";
            requireUserid = obj.has("requireUserid") ? obj.getInt("requireUserid") : 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public DefaultBgBean() {
    }

}
