package cn.ralvitor.ecalendar.model;

import java.io.Serializable;

/** An open event of the discover tab: what, when, where, and its join page. */
public class EventBean implements Serializable {
    public long eventId;
    public String title = "";
    public String content = "";
    public String coverUrl = "";
    public String address = "";
    public String latitude = "";
    public String longitude = "";
    public String timeText = "";
    public String joinUrl = "";
    public long startTime;
    public long endTime;
    public int interestedCount;
    public int joinCount;
}
