package cn.ralvitor.ecalendar.tools.life;

import org.json.JSONObject;

/** Likes the post (or takes the like back) and shows the server's counts; 3 when done. */
public class LikeTask extends Thread {
    private final LifeDetailsActivity activity;
    private final String type;

    public LikeTask(LifeDetailsActivity activity) {
        this(activity, "like");
    }

    LikeTask(LifeDetailsActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        LifeDetailsActivity a = activity;
        String json = LifeServer.call("v1/vote", LifeServer.params(a, "tid", a.tid, "type", type));
        try {
            JSONObject d = new JSONObject(json).getJSONObject("data");
            a.postContent.isLike = d.optInt("is_like");
            a.postContent.isUnlike = d.optInt("is_unlike");
            a.postContent.likeCount = d.getJSONObject("stats").optInt("like");
            a.postContent.unlikeCount = d.getJSONObject("stats").optInt("unlike");
            a.statsRecord.threadId = a.postContent.id;
            a.statsRecord.action = 1;
            a.statsRecord.likeState = a.postContent.isLike;
            a.statsRecord.dislikeState = a.postContent.isUnlike;
            a.statsRecord.likeCount = a.postContent.likeCount;
            a.statsRecord.dislikeCount = a.postContent.unlikeCount;
            a.statsRecord.commentCount = a.postContent.commentCount;
            a.statsRecord.changeCount++;
            a.statsRecord.changeTime = System.currentTimeMillis();
        } catch (Exception e) {
            a.uiHandler.sendEmptyMessage(8);
        }
        a.uiHandler.sendEmptyMessage("like".equals(type) ? 3 : 4);
    }
}
