/*
 * Extends a calendar record with the next trigger date and time, a category label and icon, a day
 * interval and display text, and reads a time of day from the record's data JSON.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.longshi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarNoticeLightBean extends EcalendarTableDataBean {
    public int nextYear;
    public int nextMonth;
    public int nextDate;
    public int nextHour;
    public int nextMinute;
    public String catName = "";
    public int catIcon = R.drawable.icon;
    public int jiangeDays = 0;
    public String nextString = "";
    public boolean isMark2Tomorrow = false;    //备忘录是否是标记在止日历中的明天处
    public boolean isNextLeapMonth = false;    //该备忘录是否是闰月触发

    public EcalendarNoticeLightBean() {
    }

    /**
     * Reads the first comma-separated entry of "times" in data as minutes since midnight, so
     * "90,120" gives {1, 30}. A value made only of commas splits to nothing and gives {0, 0}. A
     * missing "times" key, or data that is not a JSON object, returns null. A non-numeric first
     * entry throws NumberFormatException, which is not caught here.
     */
    public int[] getIntervalHourMin() {
        try {
            JSONObject job = new JSONObject(this.data);
            String tempStringTimes = job.getString("times");
            String[] tempArrayTimes = tempStringTimes.split(",");
            int hour = 0;
            int min = 0;
            if (tempArrayTimes.length > 0) {
                int timesMin = Integer.parseInt(tempArrayTimes[0]);
                hour = timesMin / 60;
                min = timesMin % 60;
            }
            return new int[]{hour, min};
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
