package cn.ralvitor.ecalendar.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A background theme: built in (a drawable) or online (a picture saved under dirPath). */
public class ThemeItem {
    public String id = "";
    public String name = "";
    public String url = "";
    public String iconUrl = "";
    public int drawableId;
    public String folder = "";
    public boolean system;
    public boolean online;
    public String dirPath = "";
    public String iconPath = "";
    public String imagePath = "";

    /** The theme's description file: its id, name and picture address. */
    public String getContent() {
        try {
            return new JSONObject().put("id", id).put("name", name).put("url", url).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
