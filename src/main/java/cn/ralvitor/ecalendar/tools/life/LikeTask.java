/*
 * Background thread that sends a vote of the given type for the post. It copies the server's like
 * and dislike flags and counts into the post and into its stats record. It then posts 3 for a
 * like, or 4 for any other type, to the screen's handler, which clears the busy flags.
 */
package cn.ralvitor.ecalendar.tools.life;

import org.json.JSONObject;

/** Likes the post (or takes the like back) and shows the server's counts; 3 when done. */
public class LikeTask extends Thread {
    private final LifeDetailsActivity activity;
    private final String type;

    public LikeTask(LifeDetailsActivity activity) {
        // The public constructor always votes "like"; other types come through the package-private
        // one.
        this(activity, "like");
    }

    LikeTask(LifeDetailsActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        // A failed call yields null, so the parse below throws and control goes to the catch.
        String json = LifeServer.call("v1/vote", LifeServer.params(activity, "tid", activity.tid, "type", type));
        try {
            JSONObject d = new JSONObject(json).getJSONObject("data");
            activity.postContent.isLike = d.optInt("is_like");
            activity.postContent.isUnlike = d.optInt("is_unlike");
            activity.postContent.likeCount = d.getJSONObject("stats").optInt("like");
            activity.postContent.unlikeCount = d.getJSONObject("stats").optInt("unlike");
            // The stats record mirrors the post after the vote, with action 1. changeCount and
            // changeTime mark that the record changed.
            activity.statsRecord.threadId = activity.postContent.id;
            activity.statsRecord.action = 1;
            activity.statsRecord.likeState = activity.postContent.isLike;
            activity.statsRecord.dislikeState = activity.postContent.isUnlike;
            activity.statsRecord.likeCount = activity.postContent.likeCount;
            activity.statsRecord.dislikeCount = activity.postContent.unlikeCount;
            activity.statsRecord.commentCount = activity.postContent.commentCount;
            activity.statsRecord.changeCount++;
            activity.statsRecord.changeTime = System.currentTimeMillis();
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(8);
        }
        // Sent after the catch as well, so the busy flags are cleared whether or not the vote went
        // through.
        activity.uiHandler.sendEmptyMessage("like".equals(type) ? 3 : 4);
    }
}
