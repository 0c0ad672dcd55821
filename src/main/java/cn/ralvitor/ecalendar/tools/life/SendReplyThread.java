package cn.ralvitor.ecalendar.tools.life;

/** Sends my reply to a comment of a post; tells the screen with message 3 (sent) or 4 (failed). */
public class SendReplyThread extends Thread {
    private final LifeMessageActivity activity;
    private final String content, postId, commentId;

    public SendReplyThread(LifeMessageActivity activity, String content, String postId, String commentId) {
        this.activity = activity;
        this.content = content;
        this.postId = postId;
        this.commentId = commentId;
    }

    @Override
    public void run() {
        activity.busy = true;
        String json = LifeServer.call("v1/comment", LifeServer.params(activity, "tid", postId, "reply_id", commentId, "content", content));
        activity.uiHandler.sendEmptyMessage(json == null ? 4 : 3);
    }
}
