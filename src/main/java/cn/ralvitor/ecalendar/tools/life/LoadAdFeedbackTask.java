package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;

/** A feedback thread's answers are its comments: loads them like any post's. */
public class LoadAdFeedbackTask extends LoadRepliesTask {
    public LoadAdFeedbackTask(LifeDetailsActivity activity, Context context, String tid, int type) {
        super(activity, tid);
    }
}
