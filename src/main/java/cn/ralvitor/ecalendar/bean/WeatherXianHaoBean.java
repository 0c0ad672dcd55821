/*
 * Holds a set of string fields (title, date, share and click links, identifiers) and converts them
 * to and from one flat JSON object. beanToString and stringToBean use the same eight keys, so
 * one's output can be fed straight to the other.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherXianHaoBean {
    public String title;
    public String f_date;
    public String share_link;
    public String action_type;
    public String item_id;
    public String f_number;
    public String post_id;
    public String click_url;

    public String beanToString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("title", title);
            obj.put("f_date", f_date);
            obj.put("share_link", share_link);
            obj.put("action_type", action_type);
            obj.put("item_id", item_id);
            obj.put("f_number", f_number);
            obj.put("post_id", post_id);
            obj.put("click_url", click_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public void stringToBean(String jsonString) {
        // Null or empty input leaves every field as it was; for valid JSON, any missing key sets
        // its field to an empty string through optString.
        if (jsonString != null) {
            if (!jsonString.equals("")) {
                JSONObject obj;
                try {
                    obj = new JSONObject(jsonString);
                    title = obj.optString("title");
                    f_date = obj.optString("f_date");
                    share_link = obj.optString("share_link");
                    action_type = obj.optString("action_type");
                    item_id = obj.optString("item_id");
                    f_number = obj.optString("f_number");
                    post_id = obj.optString("post_id");
                    click_url = obj.optString("click_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
