/*
 * Holds one air-quality reading (pollutant values, their levels, a ranking and a list of
 * suggestions) and converts it to and from two JSON layouts using org.json.
 * toWeatherEnvironmentBean and toJsonString share one set of plain key names, while
 * cma2WeatherEnvironmentBean and toCmaJsonString share a layout with keys k0 to k7 and aqi_zh.
 * Each parse method overwrites the fields of the existing instance rather than building a new one.
 * Suggestions are stored as a JSON array of strings, each string itself the JSON text of one
 * Suggest.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherEnvironmentBean {
    public String aqi = ""; //空气质量指数
    public String pm25 = ""; //pm25
    public String suggest = ""; //建议
    public String MajorPollutants = ""; //首要污染物
    public String o3 = ""; //臭氧
    public String pm10 = ""; //pm10
    public String so2 = ""; //二氧化硫
    public String no2 = ""; //二氧化氮
    public String time = ""; //时间
    public String quality = ""; //空气质量
    public String co = ""; //一氧化碳
    /**
     * Unlike the string fields above, ranking starts as null; after either parse method it is a
     * string, empty when the key is missing, because optString returns an empty string for absent
     * keys.
     */
    public String ranking; //排名
    /**
     * The level fields default to 0, and optInt also yields 0 when the key is missing or not
     * numeric, so 0 cannot tell "absent" from a real zero.
     */
    public int pm25_level;
    public int o3_level;
    public int pm10_level;
    public int so2_level;
    public int no2_level;
    public int co_level;
    /**
     * Null until a parse method runs; both parse methods then leave it as a non-null list,
     * possibly empty.
     */
    public List<Suggest> suggests;


    //将JSON转WeatherEnvironmentBean方法
    public void toWeatherEnvironmentBean(String environmentJson) {
        // Only the JSONObject constructor and getString can throw here; if the constructor fails,
        // no field is touched, while a later failure leaves the fields set so far already changed.
        try {
            JSONObject obj = new JSONObject(environmentJson);
            aqi = obj.optString("aqi");
            pm25 = obj.optString("pm25");
            suggest = obj.optString("suggest");
            MajorPollutants = obj.optString("MajorPollutants");
            o3 = obj.optString("o3");
            pm10 = obj.optString("pm10");
            so2 = obj.optString("so2");
            no2 = obj.optString("no2");
            time = obj.optString("time");
            quality = obj.optString("quality");
            co = obj.optString("co");
            ranking = obj.optString("ranking");
            pm25_level = obj.optInt("pm25_level");
            o3_level = obj.optInt("o3_level");
            pm10_level = obj.optInt("pm10_level");
            so2_level = obj.optInt("so2_level");
            no2_level = obj.optInt("no2_level");
            co_level = obj.optInt("co_level");
            // A fresh list on every call keeps repeated parses from piling up old suggestions.
            suggests = new ArrayList<WeatherEnvironmentBean.Suggest>();
            // optJSONArray gives null when the key is missing or not an array, so the list simply
            // stays empty.
            JSONArray JSONArray_suggests = obj.optJSONArray("suggests");
            if (JSONArray_suggests != null) {
                for (int i = 0; i < JSONArray_suggests.length(); i++) {
                    Suggest suggest = new Suggest();
                    // Each element is expected to be a string holding JSON text, matching what
                    // toJsonString writes; an empty string leaves that Suggest with null title and
                    // icon.
                    suggest.stringToBean(JSONArray_suggests.getString(i));
                    suggests.add(suggest);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //	将cma-JSON转WeatherEnvironmentBean方法
    public void cma2WeatherEnvironmentBean(String environmentJson) {
        try {
            // Maps k0 to time, k1 to so2, k2 to no2, k3 to pm10, k4 to co, k5 to o3, k6 to pm25
            // and k7 to aqi; for example {"k7":"85","aqi_zh":"良"} gives aqi "85" and quality "良".
            // The suggest and MajorPollutants fields are not read and keep their previous values.
            JSONObject obj = new JSONObject(environmentJson);
            this.time = obj.optString("k0");
            this.so2 = obj.optString("k1");
            this.no2 = obj.optString("k2");
            this.pm10 = obj.optString("k3");
            this.co = obj.optString("k4");
            this.o3 = obj.optString("k5");
            this.pm25 = obj.optString("k6");
            this.aqi = obj.optString("k7");
            this.quality = obj.optString("aqi_zh");
            this.ranking = obj.optString("ranking");
            this.pm25_level = obj.optInt("pm25_level");
            this.o3_level = obj.optInt("o3_level");
            this.pm10_level = obj.optInt("pm10_level");
            this.so2_level = obj.optInt("so2_level");
            this.no2_level = obj.optInt("no2_level");
            this.co_level = obj.optInt("co_level");
            this.suggests = new ArrayList<Suggest>();
            JSONArray JSONArray_suggests = obj.optJSONArray("suggests");
            if (JSONArray_suggests != null) {
                for (int i = 0; i < JSONArray_suggests.length(); i++) {
                    Suggest suggest = new Suggest();
                    suggest.stringToBean(JSONArray_suggests.getString(i));
                    suggests.add(suggest);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //将WeatherEnvironmentBean转换成JSON
    public String toJsonString() {
        // Uses exactly the keys toJsonString's counterpart toWeatherEnvironmentBean reads, so the
        // output can be parsed back into the same values.
        JSONObject environmentObj = new JSONObject();
        try {
            environmentObj.put("aqi", aqi);
            environmentObj.put("pm25", pm25);
            environmentObj.put("suggest", suggest);
            environmentObj.put("MajorPollutants", MajorPollutants);
            environmentObj.put("o3", o3);
            environmentObj.put("pm10", pm10);
            environmentObj.put("so2", so2);
            environmentObj.put("no2", no2);
            environmentObj.put("time", time);
            environmentObj.put("quality", quality);
            environmentObj.put("co", co);
            environmentObj.put("pm25_level", pm25_level);
            environmentObj.put("o3_level", o3_level);
            environmentObj.put("pm10_level", pm10_level);
            environmentObj.put("so2_level", so2_level);
            environmentObj.put("no2_level", no2_level);
            environmentObj.put("co_level", co_level);
            environmentObj.put("ranking", ranking);
            JSONArray JSONArray_suggests = new JSONArray();
            if (suggests != null) {
                // A null or empty list writes no "suggests" key at all; reading that back produces
                // an empty list, not null.
                if (!suggests.isEmpty()) {
                    for (Suggest suggest : suggests) {
                        // Each Suggest goes in as its JSON text string, not as a nested object,
                        // which is why the parse methods read elements with getString.
                        JSONArray_suggests.put(suggest.beanToString());
                    }
                    environmentObj.put("suggests", JSONArray_suggests);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return environmentObj.toString();
    }

    //将WeatherEnvironmentBean转换成cma的JSON
    public String toCmaJsonString() {
        // Writes the k0 to k7 layout that cma2WeatherEnvironmentBean reads; suggest and
        // MajorPollutants are not written, so they do not survive a round trip through this
        // format.
        JSONObject environmentObj = new JSONObject();
        try {
            environmentObj.put("k0", time);
            environmentObj.put("k1", so2);
            environmentObj.put("k2", no2);
            environmentObj.put("k3", pm10);
            environmentObj.put("k4", co);
            environmentObj.put("k5", o3);
            environmentObj.put("k6", pm25);
            environmentObj.put("k7", aqi);
            environmentObj.put("aqi_zh", quality);
            environmentObj.put("ranking", ranking);
            environmentObj.put("pm25_level", pm25_level);
            environmentObj.put("o3_level", o3_level);
            environmentObj.put("pm10_level", pm10_level);
            environmentObj.put("so2_level", so2_level);
            environmentObj.put("no2_level", no2_level);
            environmentObj.put("co_level", co_level);
            JSONArray JSONArray_suggests = new JSONArray();
            if (suggests != null) {
                if (!suggests.isEmpty()) {
                    for (Suggest suggest : suggests) {
                        JSONArray_suggests.put(suggest.beanToString());
                    }
                    environmentObj.put("suggests", JSONArray_suggests);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return environmentObj.toString();
    }


    /**
     * A title and icon pair, serialized on its own as a small JSON object whose text is embedded
     * as a string in the parent's suggests array.
     */
    public static class Suggest {
        public String title;
        public String icon;

        public String beanToString() {
            JSONObject suggestObj = new JSONObject();
            try {
                suggestObj.put("title", title);
                suggestObj.put("icon", icon);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return suggestObj.toString();
        }

        public void stringToBean(String suggestString) {
            // A null or empty string leaves title and icon unchanged; missing keys in valid JSON
            // set them to empty strings.
            if (suggestString != null)
                if (!suggestString.equals(""))
                    try {
                        JSONObject suggestObj = new JSONObject(suggestString);
                        title = suggestObj.optString("title");
                        icon = suggestObj.optString("icon");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
        }
    }
}
