package cn.ralvitor.ecalendar.bus.event;

/** A community post changed: action 1 its likes or comments, action 2 it was deleted. */
public class ThreadUpdateEvent {
    public long threadId;
    public int action;
    public int likeState, dislikeState;
    public int likeCount, dislikeCount, commentCount;
    public int changeCount;
    public long changeTime;
}
