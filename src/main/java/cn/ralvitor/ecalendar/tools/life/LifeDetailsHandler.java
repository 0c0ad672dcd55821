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
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        LifeDetailsActivity a = activity;
        switch (msg.what) {
            case 1:
                a.bindPostContent();
                new LoadRepliesTask(a, a.tid).start();
                break;
            case 2:
                a.loadingView.setVisibility(View.GONE);
                a.pullRefreshLayout.onRefreshComplete();
                CalendarUtils.showToast(a, R.string.common_str_network_error);
                break;
            case 3:
            case 4:
                a.isLikeRunning = false;
                a.isUnlikeRunning = false;
                a.updateStatsViews();
                break;
            case 5:
                if (msg.obj != null) {
                    a.replyItems.clear();
                    a.replyItems.addAll((ArrayList<LifeDetailsActivity.ReplyItem>) msg.obj);
                }
                a.isLoadingMore = false;
                a.pullRefreshLayout.onRefreshComplete();
                a.replyAdapter.notifyDataSetChanged();
                a.updateCommentCount();
                break;
            case 6:
                a.isLoadingMore = false;
                a.pullRefreshLayout.onRefreshComplete();
                break;
            case 7:
                a.commentInput.setText("");
                a.pendingPosition = -1;
                a.commentInput.setHint(a.commentHints[0]);
                a.hideCommentInput();
                a.postContent.commentCount++;
                a.statsRecord.commentCount = a.postContent.commentCount;
                a.statsRecord.changeCount++;
                a.statsRecord.changeTime = System.currentTimeMillis();
                new LoadRepliesTask(a, a.tid).start();
                break;
            case 8:
                CalendarUtils.showToast(a, R.string.common_str_network_error);
                break;
            case 9:
                CalendarUtils.showToast(a, R.string.life_reported);
                break;
            case 10:
                a.postContent.shareCount++;
                a.updateStatsViews();
                break;
            default:
                break;
        }
        a.btnSubmit.setEnabled(true);
    }
}
