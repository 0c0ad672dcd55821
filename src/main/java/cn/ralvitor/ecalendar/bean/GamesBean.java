/*
 * Data holder filled from a JSON string by stringToBean, which also keeps that string in json.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONObject;

/** A game or app of the game centre, kept with the JSON it came from. */
public class GamesBean {
    public long id;
    public String title = "";
    public String desc = "";
    public String details = "";
    public String size = "";
    public String icon = "";
    public String images = "";
    public String pkg = "";
    public String vercode = "";
    public String actionUrl = "";
    public String json = "";

    public void stringToBean(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // The raw string is stored only after it parses, so a bad string leaves json and every
            // field as they were.
            this.json = json;
            // optLong and optString give 0 and an empty string for missing keys, so absent fields
            // are reset rather than kept from a previous fill.
            id = o.optLong("id");
            title = o.optString("title");
            desc = o.optString("desc");
            details = o.optString("details");
            size = o.optString("size");
            icon = o.optString("icon");
            images = o.optString("images");
            pkg = o.optString("pkg");
            vercode = o.optString("vercode");
            actionUrl = o.optString("actionUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
