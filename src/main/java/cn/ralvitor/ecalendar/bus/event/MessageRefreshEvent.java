package cn.ralvitor.ecalendar.bus.event;

/** Posted when the community messages may have changed (read, replied, deleted or a post published). */
public class MessageRefreshEvent {
}
