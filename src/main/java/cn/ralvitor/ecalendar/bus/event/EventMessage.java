package cn.ralvitor.ecalendar.bus.event;

/** Posted when an editor opened from a guide saved its entry. */
public class EventMessage {
    public int guideId;
    public boolean done;

    public EventMessage(int guideId) {
        this.guideId = guideId;
    }
}
