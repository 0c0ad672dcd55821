package cn.ralvitor.ecalendar.model;

/** One ad of a Peacock ad slot. */
public class AdItem {
    public long id;
    public int type;
    public String title = "";
    public String iconUrl = "";
    public String actionUrl = "";
    public boolean hasRedPoint;
}
