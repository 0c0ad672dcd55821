/*
 * Runs on the main thread and turns the post screen's background results into UI changes, keyed by
 * message code. Task threads (post, replies, like, comment) send codes here, and the handler
 * updates the activity's shared fields and views. A loaded post (1) starts the reply load, and a
 * sent comment (7) reloads the replies, so comment work is chained after the post. Every message,
 * whatever its code, re-enables the send button at the end.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * The UI side of the post screen: 1 post loaded, 2 post failed, 3/4 like/dislike done, 5 replies
 * loaded (obj the list, or null after a reply vote), 6 replies failed, 7/8 comment sent/failed,
 * 9 reported, 10 shared.
 */
public class LifeDetailsHandler extends Handler {
    private final LifeDetailsActivity activity;

    public LifeDetailsHandler(LifeDetailsActivity activity) {
        // Bound to the main looper so the task threads can send to it while views are touched only
        // on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.bindPostContent();
                // The replies load only after the post itself has been bound, so the list fills in
                // under a post that is already shown.
                new LoadRepliesTask(activity, activity.tid).start();
                break;
            case 2:
                activity.loadingView.setVisibility(View.GONE);
                activity.pullRefreshLayout.onRefreshComplete();
                CalendarUtils.showToast(activity, R.string.common_str_network_error);
                break;
            case 3:
            case 4:
                // Like and dislike share both busy flags. Clearing both lets either button be
                // tapped again, since the click listener refuses while either flag is set.
                activity.isLikeRunning = false;
                activity.isUnlikeRunning = false;
                activity.updateStatsViews();
                break;
            case 5:
                // A null obj keeps the current list but still refreshes the adapter and the
                // comment count.
                if (msg.obj != null) {
                    activity.replyItems.clear();
                    activity.replyItems.addAll((ArrayList<LifeDetailsActivity.ReplyItem>) msg.obj);
                }
                activity.isLoadingMore = false;
                activity.pullRefreshLayout.onRefreshComplete();
                activity.replyAdapter.notifyDataSetChanged();
                activity.updateCommentCount();
                break;
            case 6:
                activity.isLoadingMore = false;
                activity.pullRefreshLayout.onRefreshComplete();
                break;
            case 7:
                activity.commentInput.setText("");
                activity.pendingPosition = -1;
                activity.commentInput.setHint(activity.commentHints[0]);
                activity.hideCommentInput();
                // The count rises locally by one before the reload. The stats record copies it,
                // bumping changeCount and stamping changeTime.
                activity.postContent.commentCount++;
                activity.statsRecord.commentCount = activity.postContent.commentCount;
                activity.statsRecord.changeCount++;
                activity.statsRecord.changeTime = System.currentTimeMillis();
                new LoadRepliesTask(activity, activity.tid).start();
                break;
            case 8:
                CalendarUtils.showToast(activity, R.string.common_str_network_error);
                break;
            case 9:
                CalendarUtils.showToast(activity, R.string.life_reported);
                break;
            case 10:
                activity.postContent.shareCount++;
                activity.updateStatsViews();
                break;
            default:
                break;
        }
        // Runs for every code, including unknown ones, and undoes the disable that send does
        // before starting the comment task.
        activity.btnSubmit.setEnabled(true);
    }
}
