package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

/** The share icons under the post all open the share sheet for it. */
public class ShareClickListener implements View.OnClickListener {
    private final LifeDetailsActivity activity;

    public ShareClickListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareToPlatform(activity, activity.postContent.nick, activity.displayText, activity.postContent.shareLink);
    }
}
