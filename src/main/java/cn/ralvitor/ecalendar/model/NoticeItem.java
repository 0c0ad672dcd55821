package cn.ralvitor.ecalendar.model;

/** One reminder kind in the add grid and its chooser: sub_catid, title, chosen. */
public class NoticeItem {
    public int id;
    public String title;
    public boolean selected;

    public NoticeItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
