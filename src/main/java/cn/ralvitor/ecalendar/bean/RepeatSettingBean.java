package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How an event repeats: cycleType (0 none ... 4 chosen weekdays, cycleSelect "1000000" Monday
 * first), until stopTime (0: for ever), with the texts that describe both.
 */
public class RepeatSettingBean {
    public int cycleType;
    public String cycleSelect = "";
    public long stopTime;
    public String stopStr = "";
    public String cycleStr = "";

    public String beanToString() {
        try {
            return new JSONObject().put("cycleType", cycleType).put("cycleSelect", cycleSelect)
                    .put("stopTime", stopTime).put("stopStr", stopStr).put("cycleStr", cycleStr).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** The bean a string describes, or null for an empty or unreadable one. */
    public RepeatSettingBean stringToBean(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(s);
            RepeatSettingBean bean = new RepeatSettingBean();
            bean.cycleType = o.optInt("cycleType");
            bean.cycleSelect = o.optString("cycleSelect");
            bean.stopTime = o.optLong("stopTime");
            bean.stopStr = o.optString("stopStr");
            bean.cycleStr = o.optString("cycleStr");
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }
}
