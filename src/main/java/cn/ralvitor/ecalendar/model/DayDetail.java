package cn.ralvitor.ecalendar.model;

/** One of today's events shown in the upcoming list's today row. */
public class DayDetail {
    public int id;
    public String title;
    public int isDone;
    public int important;
    public int catId;
    public long time;
    public int isRing;
    public int isNormal;
    public int year;
    public int month;
    public int date;
    public int hour;
    public int minute;
    /** "done/total" of the day's todo items, or "" */
    public String progress;
}
