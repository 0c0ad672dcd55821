package cn.ralvitor.ecalendar.tools.life;

/** Sends the typed comment on the post (a reply when a comment was picked); 7 sent, 8 failed. */
public class CommentTask extends Thread {
    private final LifeDetailsActivity activity;
    private final String content, replyId;

    public CommentTask(LifeDetailsActivity activity) {
        this.activity = activity;
        content = activity.commentInput.getText().toString().trim();
        int p = activity.pendingPosition;
        replyId = p >= 0 && p < activity.replyItems.size() ? String.valueOf(activity.replyItems.get(p).id) : "0";
    }

    @Override
    public void run() {
        String json = LifeServer.call("v1/comment", LifeServer.params(activity, "tid", activity.tid, "content", content, "reply_id", replyId));
        activity.uiHandler.sendEmptyMessage(json == null ? 8 : 7);
    }
}
