/*
 * Represents a notebook group and converts it to and from a JSON string: its ids, sync flags,
 * label, image, counts and an optional list of people. rssCount and authorCount are nested inside
 * the data field rather than stored as top-level keys. dataToString packs them into the data
 * string, and stringToData unpacks them. beanToString refreshes data before writing it, and
 * stringToBean parses data right after reading it, which keeps the counts and the string in step.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class EcalendarNoteBookGroupBean {
    public int id = -1;
    public String sid = "";
    public int flag = 5;
    public int isSync = 0;
    public String labelName = "";
    public String image = "";
    public int rssCount = 0;
    public int authorCount = 0;
    public int noteCount = 0;
    public int picId = -1;
    public int is_show = 1;
    public int is_notice = 1;
    public String data = "";
    public long time;
    public int type;
    public JSONArray peoples;

    /**
     * Two groups count as the same when their labelName values match; ids, counts and the other
     * fields are ignored.
     */
    public static boolean isTwoDataContentSame(EcalendarNoteBookGroupBean threeBean, EcalendarNoteBookGroupBean twoBean) {
        return threeBean.labelName.equals(twoBean.labelName);
    }

    public String beanToString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("sid", sid);
            obj.put("flag", flag);
            obj.put("isSync", isSync);
            obj.put("labelName", labelName);
            obj.put("image", image);
            obj.put("noteCount", noteCount);
            obj.put("picId", picId);
            obj.put("time", time);
            obj.put("type", type);
            obj.put("is_show", is_show);
            obj.put("is_notice", is_notice);
            // Rebuilds data from the current counts, so the written string reflects them even if
            // data was set directly. As a side effect, this overwrites the field.
            data = dataToString();
            obj.put("data", data);
            // The key is omitted when peoples is null, and stringToBean then restores null.
            if (peoples != null) {
                obj.put("peoples", peoples);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public String dataToString() {
        JSONObject job = new JSONObject();
        try {
            job.put("rssCount", rssCount);
            job.put("authorCount", authorCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return job.toString();
    }

    /**
     * Empty or null input returns at once. Missing keys fall back to fixed values: id -1, flag 5,
     * picId 0, is_show and is_notice 1, and 0, "" or null for the rest.
     */
    public void stringToBean(String str) {
        if (TextUtils.isEmpty(str))
            return;
        try {
            JSONObject obj = new JSONObject(str);
            id = obj.has("id") ? obj.getInt("id") : -1;
            sid = obj.has("sid") ? obj.getString("sid") : "";
            flag = obj.has("flag") ? obj.getInt("flag") : 5;
            isSync = obj.has("isSync") ? obj.getInt("isSync") : 0;
            labelName = obj.has("labelName") ? obj.getString("labelName") : "";
            image = obj.has("image") ? obj.getString("image") : "";
            noteCount = obj.has("noteCount") ? obj.getInt("noteCount") : 0;
            picId = obj.has("picId") ? obj.getInt("picId") : 0;
            time = obj.has("time") ? obj.getLong("time") : 0;
            type = obj.has("type") ? obj.getInt("type") : 0;
            peoples = obj.has("peoples") ? obj.getJSONArray("peoples") : null;
            is_show = obj.has("is_show") ? obj.getInt("is_show") : 1;
            is_notice = obj.has("is_notice") ? obj.getInt("is_notice") : 1;
            // A missing data key yields "", which stringToData fails to parse. That error is
            // caught inside stringToData, and the two counts keep their previous values.
            data = obj.has("data") ? obj.getString("data") : "";
            stringToData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null returns at once, and a missing count key gives 0.
     */
    public void stringToData(String str) {
        if (str == null)
            return;
        try {
            JSONObject job = new JSONObject(str);
            rssCount = job.has("rssCount") ? job.getInt("rssCount") : 0;
            authorCount = job.has("authorCount") ? job.getInt("authorCount") : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EcalendarNoteBookGroupBean() {
    }

}
