/*
 * Runs on the main looper and applies each result from the comment loading and deleting threads to
 * LifeCommentActivity's fields. It clears the busy flags and spinners and changes the list, then
 * creates the adapter on first use and toggles the empty view.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.LifeMessageListsBean;
import cn.ralvitor.ecalendar.longshi.R;

/** Shows the pages of my comments as they arrive (1008 the offline copy, 1001 a page, 1002 a failure, 1003 one deleted). */
public class CommentHandler extends Handler {
    private final LifeCommentActivity activity;

    public CommentHandler(LifeCommentActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean wasDeleting = activity.deleting;
        activity.loading = false;
        activity.deleting = false;
        activity.loadingView.setVisibility(View.GONE);
        activity.bottomLoadingView.setVisibility(View.GONE);
        // Only a message other than the offline copy ends the pull animation, so the cached page
        // does not stop a refresh still waiting on the server.
        if (activity.refreshing && msg.what != 1008) {
            activity.refreshing = false;
            activity.pullToRefreshListView.onRefreshComplete();
        }
        if (msg.what == 1008 || msg.what == 1001) {
            activity.messageList = (LifeMessageListsBean) msg.obj;
            // The cached copy and page 0 replace the list. A later page, for example arg1 = 2, is
            // appended and pageIndex becomes 2, while the cached copy sets pageIndex to 0.
            if (msg.what == 1008 || msg.arg1 == 0) activity.messages.clear();
            activity.messages.addAll(activity.messageList.lifeMessageBeans);
            activity.pageIndex = msg.what == 1001 ? msg.arg1 : 0;
            activity.hasMore = activity.messageList.hasMore;
            activity.noDataText.setText(R.string.life_msg_nodata);
        } else if (msg.what == 1002) {
            // After a failed load, more pages are offered only when nothing is shown, so an empty
            // list sets hasMore to true; a failed delete leaves hasMore as it was.
            if (!wasDeleting) activity.hasMore = activity.messages.isEmpty();
            activity.noDataText.setText(R.string.common_str_network_error);
        } else if (msg.what == 1003) {
            activity.messages.remove(msg.arg1);
            activity.needsRefresh = true;
        }
        if (activity.adapter == null) {
            activity.adapter = activity.new CommentAdapter();
            activity.adapter.setItems(activity.messages);
            activity.listView.setAdapter(activity.adapter);
        }
        activity.adapter.notifyDataSetChanged();
        activity.noDataLayout.setVisibility(activity.messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
