package cn.ralvitor.ecalendar.bus.event;

/** Posted on the event bus when stored data changed: 1 after a sync, 2 after a lock change. */
public class DataRefreshEvent {
    public int type;
    public int category;
    public int subType;
    public String sender = "";

    public DataRefreshEvent(int type) {
        this.type = type;
    }
}
