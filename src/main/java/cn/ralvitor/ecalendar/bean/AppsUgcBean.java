/*
 * Holds one app entry's identity and its view, click, landing and start counters, and moves it to
 * and from JSON text. beanToString and stringToBean share one key set, so a saved string reads
 * back into the same fields. beanToUGCString writes a shorter form with only the id and the four
 * counters. clone gives a shallow copy; every field is a primitive or a String, so the copy can be
 * changed without touching the source.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsUgcBean implements Cloneable {
    public int id;
    public String key = "";
    public String name = "";
    public int viewCount = 0;
    public int clickCount = 0;
    public int landingCount = 0;
    public int startCount = 0;
    public boolean isCounted = false;

    public AppsUgcBean() {
    }

    public AppsUgcBean(int id) {
        this.id = id;
    }

    public String beanToString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("key", key);
            obj.put("name", name);
            obj.put("count_view", viewCount);
            obj.put("count_click", clickCount);
            obj.put("count_landing", landingCount);
            obj.put("count_start", startCount);
            obj.put("isCounted", isCounted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Short form: the counters go under the single-letter keys V, C, L and S, and key, name and
     * isCounted are left out, so stringToBean cannot read this output back.
     */
    public String beanToUGCString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("V", viewCount);
            obj.put("C", clickCount);
            obj.put("L", landingCount);
            obj.put("S", startCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Empty or null input leaves the bean unchanged. Every key is read with a getter that throws
     * when the key is missing, so a string lacking count_click keeps the new id, key, name and
     * viewCount but leaves the later fields at their old values.
     */
    public void stringToBean(String str) {
        if (TextUtils.isEmpty(str))
            return;
        try {
            JSONObject obj = new JSONObject(str);
            id = obj.getInt("id");
            key = obj.getString("key");
            name = obj.getString("name");
            viewCount = obj.getInt("count_view");
            clickCount = obj.getInt("count_click");
            landingCount = obj.getInt("count_landing");
            startCount = obj.getInt("count_start");
            isCounted = obj.getBoolean("isCounted");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public AppsUgcBean clone() {
        AppsUgcBean dayBean = null;
        try {
            dayBean = (AppsUgcBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // The class implements Cloneable, so super.clone() succeeds; this fallback would hand
            // back the same instance rather than a copy.
            dayBean = this;
        }
        return dayBean;
    }
}
