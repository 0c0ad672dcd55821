/*
 * Sends one comment vote off the main thread and writes the server's like state and count back
 * into that ReplyItem. It then signals the details screen with 5, or with 8 when the answer cannot
 * be read.
 */
package cn.ralvitor.ecalendar.tools.life;

import org.json.JSONObject;

/** Likes (or takes back the like of) one comment of the post. */
public class VoteAsyncTask extends Thread {
    private final LifeDetailsActivity activity;
    private final int position, vote;

    public VoteAsyncTask(LifeDetailsActivity activity, int position, int vote) {
        this.activity = activity;
        this.position = position;
        this.vote = vote;
    }

    @Override
    public void run() {
        // position indexes replyItems directly, so it must be an item index, not a list row.
        LifeDetailsActivity.ReplyItem item = activity.replyItems.get(position);
        String json = LifeServer.call("v1/comment/vote", LifeServer.params(activity, "id", String.valueOf(item.id), "vote", String.valueOf(vote)));
        try {
            // A null answer also fails inside the JSON parsing, so a network failure ends in 8 as
            // well.
            JSONObject d = new JSONObject(json).getJSONObject("data");
            item.liked = d.optInt("is_like");
            item.likeCount = d.optInt("like_count");
            activity.uiHandler.sendEmptyMessage(5);
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(8);
        }
    }
}
