/*
 * Turns one ad slot's JSON settings into an AdDex24Bean, or null when the text can't be read.
 */
package cn.ralvitor.ecalendar.tools.weather;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.bean.AdDex24Bean;

/** 读一个广告位的设置 ({id, dexid, key, is_anchor}); 不是这样的 JSON 时为 null (不出广告) */
class AdParser {
    static AdDex24Bean parse(String data) {
        try {
            JSONObject o = new JSONObject(data);
            AdDex24Bean bean = new AdDex24Bean();
            // Only id is required: getInt throws when it is missing or not a number, and the catch
            // returns null; the other three fields fall back to optString/optInt defaults.
            bean.id = o.getInt("id");
            bean.dexid = o.optString("dexid");
            bean.key = o.optString("key");
            bean.is_anchor = o.optInt("is_anchor");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
