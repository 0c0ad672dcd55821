package cn.ralvitor.ecalendar.bus.event;

/** A setting the calendar shows has changed; needRefresh asks the views to reload. */
public class DataChangedEvent {
    public boolean needRefresh;
}
