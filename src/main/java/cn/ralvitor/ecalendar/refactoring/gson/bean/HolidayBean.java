/*
 * One holiday entry, a date and a status, parsed from a JSON string with org.json and serialized
 * back with GsonHelper.
 */
package cn.ralvitor.ecalendar.refactoring.gson.bean;

import cn.ralvitor.ecalendar.common.GsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HolidayBean {
    public int date;
    public int status = 0;

    public static HolidayBean convert2DataBean(String holiday) {
        HolidayBean holidayBean = new HolidayBean();
        // Malformed JSON is only logged, and missing keys read as 0 through optInt, so either case
        // yields a bean with zeroed fields.
        try {
            JSONObject json = new JSONObject(holiday);
            holidayBean.date = json.optInt("date");
            holidayBean.status = json.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return holidayBean;
    }

    public String getDataStr() {
        return GsonHelper.toJson(this);
    }
}
