/*
 * Holds one hourly forecast entry and converts it to and from a JSON string with beanToString and
 * stringToBean. An optional nested WeatherEnvironmentBean is carried in its cma-keyed layout,
 * written by toCmaJsonString and read back by cma2WeatherEnvironmentBean.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Point;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherHourBean {
    public String time = "";
    public String wthr = "";/*温度*/
    public String shidu = "";
    public String wp = "";
    public String wd = "";
    /**
     * 14 is both the field default and the fallback stringToBean uses when "type" is missing or
     * not numeric.
     */
    public int type = 14; //天气类型
    public String type_desc = "";
    public String hourfcUrl = "";
    /**
     * Not written by beanToString or read by stringToBean, so it is lost in a round trip.
     */
    public Point point;
    public WeatherEnvironmentBean cma;
    public int aqi;

    public String beanToString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("time", time);
            obj.put("wthr", wthr);
            obj.put("shidu", shidu);
            obj.put("wp", wp);
            obj.put("wd", wd);
            obj.put("type", type);
            obj.put("type_desc", type_desc);
            obj.put("aqi", aqi);
            // The nested bean is stored as a JSON text string rather than an object, and the key
            // is left out when cma is null.
            if (cma != null)
                obj.put("cma", cma.toCmaJsonString());
            obj.put("hourfcUrl", hourfcUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public void stringToBean(String jsonString) {
        if (jsonString != null) {
            if (!jsonString.equals("")) {
                JSONObject obj;
                try {
                    obj = new JSONObject(jsonString);
                    time = obj.optString("time");
                    wthr = obj.optString("wthr");
                    shidu = obj.optString("shidu");
                    wp = obj.optString("wp");
                    wd = obj.optString("wd");
                    type = obj.optInt("type", 14);
                    type_desc = obj.optString("type_desc");
                    aqi = obj.optInt("aqi");
                    // When the key is absent, any existing cma is kept; when present, a new bean
                    // replaces it.
                    if (obj.has("cma")) {
                        cma = new WeatherEnvironmentBean();
                        cma.cma2WeatherEnvironmentBean(obj.optString("cma"));
                    }
                    hourfcUrl = obj.optString("hourfcUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
