/*
 * Parses a holiday response into four region lists of HolidayBean plus update, forbidden,
 * festivals and client_local_alert values, and serializes the result back with GsonHelper.
 * convert2DataBean walks the "holidays" object region by region. Each array element is read with
 * optString and parsed again by HolidayBean.convert2DataBean, so object elements are turned into
 * text and reparsed.
 */
package cn.ralvitor.ecalendar.refactoring.gson.bean;

import cn.ralvitor.ecalendar.common.GsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayInfoBean {
    /**
     * All fields start as empty values, so a failed parse still returns a bean with non-null
     * strings and lists.
     */
    public String update = "";
    public HolidaysBean holidays = new HolidaysBean();
    public ArrayList<String> forbidden = new ArrayList<>();
    public String festivals = "";
    public String client_local_alert = "";

    public static class HolidaysBean {
        public ArrayList<HolidayBean> cn = new ArrayList<>();
        public ArrayList<HolidayBean> hk = new ArrayList<>();
        public ArrayList<HolidayBean> tw = new ArrayList<>();
        public ArrayList<HolidayBean> ma = new ArrayList<>();
    }

    public static HolidayInfoBean convert2DataBean(String response) {
        HolidayInfoBean holidayInfoBean = new HolidayInfoBean();
        // Only parsing the top-level string can throw JSONException here, because the opt calls do
        // not throw. On failure, all lists stay empty and the strings stay "".
        try {
            JSONObject json = new JSONObject(response);
            JSONObject holidaysJSon = json.optJSONObject("holidays");
            // A missing "holidays" object is replaced with an empty one, so the four loops below
            // run zero times instead of dereferencing null.
            if (holidaysJSon == null) {
                holidaysJSon = new JSONObject();
            }
            JSONArray cnArray = holidaysJSon.optJSONArray("cn");
            // A missing or non-array key gives a count of 0. For example,
            // {"holidays":{"cn":[...]}} fills only the cn list.
            int cnNum = cnArray == null ? 0 : cnArray.length();
            for (int i = 0; i < cnNum; i++) {
                holidayInfoBean.holidays.cn.add(HolidayBean.convert2DataBean(cnArray.optString(i)));
            }

            JSONArray hkArray = holidaysJSon.optJSONArray("hk");
            int hkNum = hkArray == null ? 0 : hkArray.length();
            for (int j = 0; j < hkNum; j++) {
                holidayInfoBean.holidays.hk.add(HolidayBean.convert2DataBean(hkArray.optString(j)));
            }

            JSONArray twArray = holidaysJSon.optJSONArray("tw");
            int twNum = twArray == null ? 0 : twArray.length();
            for (int i = 0; i < twNum; i++) {
                holidayInfoBean.holidays.tw.add(HolidayBean.convert2DataBean(twArray.optString(i)));
            }

            JSONArray maArray = holidaysJSon.optJSONArray("ma");
            int maNum = maArray == null ? 0 : maArray.length();
            for (int q = 0; q < maNum; q++) {
                holidayInfoBean.holidays.ma.add(HolidayBean.convert2DataBean(maArray.optString(q)));
            }
            // optString gives "" when "update" is absent, and the same holds for festivals and
            // client_local_alert below.
            holidayInfoBean.update = json.optString("update");
            JSONArray forbiddenArr = json.optJSONArray("forbidden");
            // A missing or non-array "forbidden" leaves the list empty, and each element is stored
            // as its string form.
            if (forbiddenArr != null) {
                int forbiddenNum = forbiddenArr.length();
                for (int w = 0; w < forbiddenNum; w++) {
                    holidayInfoBean.forbidden.add(forbiddenArr.optString(w));
                }
            }
            holidayInfoBean.festivals = json.optString("festivals");
            holidayInfoBean.client_local_alert = json.optString("client_local_alert");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return holidayInfoBean;
    }

    public String getDataStr() {
        return GsonHelper.toJson(this);
    }
}
