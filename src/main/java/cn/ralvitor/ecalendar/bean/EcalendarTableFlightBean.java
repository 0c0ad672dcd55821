/*
 * Extends the calendar record with flight data parsed from a JSON object: carrier, flight number,
 * status, and departure and arrival city, airport and time. Both epoch-millisecond times are split
 * into year, month, day, hour and minute in the device time zone. Small getters format those parts
 * for display, and getReminderTime and getAdvanceTime compute the reminder moment and advance
 * offsets.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableFlightBean extends EcalendarTableDataBean {

    public int start_year = 2014;
    public int start_month = 1;
    public int start_date = 1;
    public int start_hour = 0;
    public int start_min = 0;

    public int end_year = 2014;
    public int end_month = 1;
    public int end_date = 1;
    public int end_hour = 0;
    public int end_min = 0;

    public String flight_complany = "";
    public String flight_name;
    public String flight_start_city = "";
    public String flight_end_city = "";
    public String flight_start_station = "";
    public String flight_end_station = "";
    public String status = "";

    /**
     * Expects keys name, flight and status at the top level, plus objects from and dst, each with
     * city, airport and time in milliseconds. A missing key or wrong type throws JSONException,
     * which is only printed; fields assigned before that point keep their new values and the rest
     * keep their old ones.
     */
    public void getaBeanData(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            JSONObject from = obj.getJSONObject("from");
            JSONObject dst = obj.getJSONObject("dst");
            flight_complany = obj.getString("name");
            flight_name = obj.getString("flight");
            status = obj.getString("status");
            flight_start_city = from.getString("city");
            flight_start_station = from.getString("airport");
            long startTime = from.getLong("time");
            flight_end_city = dst.getString("city");
            flight_end_station = dst.getString("airport");
            long endTime = dst.getLong("time");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            start_year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, so one is added to store 1 to 12.
            start_month = calendar.get(Calendar.MONTH) + 1;
            start_date = calendar.get(Calendar.DAY_OF_MONTH);
            start_hour = calendar.get(Calendar.HOUR_OF_DAY);
            start_min = calendar.get(Calendar.MINUTE);
            calendar.setTimeInMillis(endTime);
            end_year = calendar.get(Calendar.YEAR);
            end_month = calendar.get(Calendar.MONTH) + 1;
            end_date = calendar.get(Calendar.DAY_OF_MONTH);
            end_hour = calendar.get(Calendar.HOUR_OF_DAY);
            end_min = calendar.get(Calendar.MINUTE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The reminder fields (n): the start (s) less the advance seconds. */
    public void getReminderTime(EcalendarTableDataBean bean) {
        // Reads the start and advance from the bean passed in but writes only this bean's n
        // fields. For example, a start of 2014-01-01 08:00 with an advance of 3600 gives 07:00 on
        // the same day. A negative advance moves the reminder later.
        Calendar c = Calendar.getInstance();
        c.set(bean.syear, bean.smonth - 1, bean.sdate, bean.shour, bean.sminute);
        c.add(Calendar.SECOND, (int) -bean.advance);
        nyear = c.get(Calendar.YEAR);
        nmonth = c.get(Calendar.MONTH) + 1;
        ndate = c.get(Calendar.DAY_OF_MONTH);
        nhour = c.get(Calendar.HOUR_OF_DAY);
        nminute = c.get(Calendar.MINUTE);
    }

    /** Row i of R.array.notice_name_arr in seconds: 1 on time, 2 to 7 five minutes to three days. */
    public long getAdvanceTime(int i) {
        long[] seconds = {0, 0, 300, 600, 1800, 3600, 86400, 259200};
        // Any index outside 1 to 7, including 0 and negative values, returns 0 seconds.
        return i > 0 && i < seconds.length ? seconds[i] : 0;
    }

    /** "起飞时间 HH:mm", the departure time after its five-character label. */
    public String getTimeText() {
        return "起飞时间 " + CalendarUtils.formatHourMinute(start_hour, start_min);
    }

    /**
     * Arrival time as HH:mm only, without the label that getTimeText adds.
     */
    public String getEndTimeText() {
        return CalendarUtils.formatHourMinute(end_hour, end_min);
    }

    public String getStartStationText() {
        return flight_start_station;
    }

    public String getEndStationText() {
        return flight_end_station;
    }
}
