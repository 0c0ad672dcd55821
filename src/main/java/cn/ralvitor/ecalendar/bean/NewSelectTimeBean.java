/*
 * Carries a start and end time picked together and round-trips them through a flat JSON object
 * whose keys match the field names. A string from beanToString can be read back into another
 * instance with stringToBean.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** A start and end time picked together, solar (isNormal 1) or lunar (0), maybe all day. */
public class NewSelectTimeBean {
    public int s_year, s_month, s_date, s_hour, s_minute;
    public int e_year, e_month, e_date, e_hour, e_minute;
    public int isNormal;
    public boolean isAllDayTask;

    public NewSelectTimeBean(int sYear, int sMonth, int sDate, int sHour, int sMinute, int eYear, int eMonth,
                             int eDate, int eHour, int eMinute, int isNormal, boolean isAllDayTask) {
        s_year = sYear;
        s_month = sMonth;
        s_date = sDate;
        s_hour = sHour;
        s_minute = sMinute;
        e_year = eYear;
        e_month = eMonth;
        e_date = eDate;
        e_hour = eHour;
        e_minute = eMinute;
        this.isNormal = isNormal;
        this.isAllDayTask = isAllDayTask;
    }

    /**
     * Writes all twelve fields into one JSON string; on a JSONException it returns an empty string
     * instead of throwing.
     */
    public String beanToString() {
        try {
            return new JSONObject().put("s_year", s_year).put("s_month", s_month).put("s_date", s_date)
                    .put("s_hour", s_hour).put("s_minute", s_minute).put("e_year", e_year).put("e_month", e_month)
                    .put("e_date", e_date).put("e_hour", e_hour).put("e_minute", e_minute)
                    .put("isNormal", isNormal).put("isAllDayTask", isAllDayTask).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * getInt and getBoolean throw when a key is missing or not convertible. The catch then only
     * prints the trace, so fields read before the failure are already overwritten and later ones
     * keep their old values.
     */
    public void stringToBean(String s) {
        try {
            JSONObject o = new JSONObject(s);
            s_year = o.getInt("s_year");
            s_month = o.getInt("s_month");
            s_date = o.getInt("s_date");
            s_hour = o.getInt("s_hour");
            s_minute = o.getInt("s_minute");
            e_year = o.getInt("e_year");
            e_month = o.getInt("e_month");
            e_date = o.getInt("e_date");
            e_hour = o.getInt("e_hour");
            e_minute = o.getInt("e_minute");
            isNormal = o.getInt("isNormal");
            isAllDayTask = o.getBoolean("isAllDayTask");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
