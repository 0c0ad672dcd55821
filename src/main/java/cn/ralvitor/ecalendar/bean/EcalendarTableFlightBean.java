package cn.ralvitor.ecalendar.bean;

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
     * Expects top-level name, flight and status, plus objects from and dst, each holding city,
     * airport and a millisecond time. A missing key stops parsing, and fields assigned before it
     * keep their new values.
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
            // Times are split into fields in the device's default time zone. Months are stored
            // 1-based.
            calendar.setTimeInMillis(startTime);
            start_year = calendar.get(Calendar.YEAR);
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

}
