/*
 * Converts one attachment to and from JSON, storing mideaId under the key media_id.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** 记事里的一个附件: type 1 图片, 2 语音; action "A" 新增, "D" 删除 */
public class NoteBookMediaBean {
    public String path = "";
    public String name = "";
    public String size = "";
    public String mideaId = "";
    public int type;
    public String action = "";

    /**
     * A JSONException is swallowed, and whatever was put before it is still returned.
     */
    public String beanToJsonString() {
        JSONObject o = new JSONObject();
        try {
            o.put("path", path).put("name", name).put("size", size).put("media_id", mideaId).put("type", type).put("action", action);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }

    /**
     * opt reads turn absent keys into empty strings or 0 instead of failing; only unparsable text
     * is ignored, leaving every field unchanged.
     */
    public void jsonStringToBean(String json) {
        try {
            JSONObject o = new JSONObject(json);
            path = o.optString("path");
            name = o.optString("name");
            size = o.optString("size");
            mideaId = o.optString("media_id");
            type = o.optInt("type");
            action = o.optString("action");
        } catch (JSONException ignored) {
        }
    }
}
