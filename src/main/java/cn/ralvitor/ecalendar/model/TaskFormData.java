/*
 * Holds the start and end date-time of a schedule editor's time picker, plus a calendar-kind flag
 * and an all-day flag. The constructor sets every field at once. parse then overlays values from a
 * JSON string, so an object built with defaults can be refreshed from saved state. Nothing in the
 * class checks ranges or that the end comes after the start.
 */
package cn.ralvitor.ecalendar.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The start and end a schedule editor's time picker works on. */
public class TaskFormData {
    public int year, month, date, hour, minute;
    public int endYear, endMonth, endDate, endHour, endMinute;
    public int isGregorian = 1;
    public boolean isAllDay;

    public TaskFormData(int year, int month, int date, int hour, int minute, int endYear, int endMonth, int endDate,
                        int endHour, int endMinute, int isGregorian, boolean isAllDay) {
        this.year = year;
        this.month = month;
        this.date = date;
        this.hour = hour;
        this.minute = minute;
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDate = endDate;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.isGregorian = isGregorian;
        this.isAllDay = isAllDay;
    }

    /** Reads the start/end JSON a picker state was saved as; missing keys keep their value. */
    public void parse(String data) {
        // A malformed string throws from the JSONObject constructor before any field is touched,
        // so the object keeps all its prior values and the exception is only printed.
        try {
            JSONObject o = new JSONObject(data);
            // optInt falls back to the current value, so a key that is missing or can't be read as
            // a number leaves that field as it was; for example {"hour":9} changes only hour.
            year = o.optInt("year", year);
            month = o.optInt("month", month);
            date = o.optInt("date", date);
            hour = o.optInt("hour", hour);
            minute = o.optInt("minute", minute);
            endYear = o.optInt("endYear", endYear);
            endMonth = o.optInt("endMonth", endMonth);
            endDate = o.optInt("endDate", endDate);
            endHour = o.optInt("endHour", endHour);
            endMinute = o.optInt("endMinute", endMinute);
            isGregorian = o.optInt("isGregorian", isGregorian);
            isAllDay = o.optBoolean("isAllDay", isAllDay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
