/*
 * Sends the share-count request on its own thread, then switches to the UI thread to show the
 * share dialog for the given title, content and link. The dialog shows even when the count request
 * fails, but onShared runs only after a non-null answer.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;

import cn.ralvitor.ecalendar.tools.share.ShareDialog;

/** Counts a share of the post on the server, then opens the share sheet. */
public class ShareToPlatformTask extends Thread {
    private final LifeDetailsActivity activity;
    private final String title, content, shareLink;

    public ShareToPlatformTask(LifeDetailsActivity activity, Context context, String title, String content, String shareLink) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.shareLink = shareLink;
    }

    @Override
    public void run() {
        final boolean counted = LifeServer.call("v1/share", LifeServer.params(activity, "tid", activity.tid)) != null;
        activity.runOnUiThread(() -> {
            // The dialog is built once per activity and reused on later shares, with its content
            // replaced each time.
            if (activity.shareHelper == null) activity.shareHelper = new ShareDialog(activity);
            activity.shareHelper.setShareContent(title, content, activity.shareImageUrl, shareLink);
            activity.shareHelper.show();
            if (counted) activity.shareListener.onShared();
        });
    }
}
