package cn.ralvitor.ecalendar.tools.task.util;

import android.content.Context;

import java.util.ArrayList;

/** A schedule as written to the system calendar provider; as a reminder row of one, {@link #advance} seconds before its start. */
public class TaskItem {
    public long advance;
    public long eventId = -1;
    public long calendarId = -1;
    public String title = "";
    public String description = "";
    public String location = "";
    public long startMillis;
    public long endMillis;
    public boolean allDay;
    public String timezone;
    public String syncId;
    public String syncData;
    public ArrayList<AlarmItem> alarms = new ArrayList<>();

    public TaskItem() {
        this(null);
    }

    public TaskItem(Context context) {
        timezone = java.util.TimeZone.getDefault().getID();
    }
}
