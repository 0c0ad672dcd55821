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
        LifeCommentActivity a = activity;
        boolean wasDeleting = a.deleting;
        a.loading = false;
        a.deleting = false;
        a.loadingView.setVisibility(View.GONE);
        a.bottomLoadingView.setVisibility(View.GONE);
        if (a.refreshing && msg.what != 1008) {
            a.refreshing = false;
            a.pullToRefreshListView.onRefreshComplete();
        }
        if (msg.what == 1008 || msg.what == 1001) {
            a.messageList = (LifeMessageListsBean) msg.obj;
            if (msg.what == 1008 || msg.arg1 == 0) a.messages.clear();
            a.messages.addAll(a.messageList.lifeMessageBeans);
            a.pageIndex = msg.what == 1001 ? msg.arg1 : 0;
            a.hasMore = a.messageList.hasMore;
            a.noDataText.setText(R.string.life_msg_nodata);
        } else if (msg.what == 1002) {
            if (!wasDeleting) a.hasMore = a.messages.isEmpty();
            a.noDataText.setText(R.string.common_str_network_error);
        } else if (msg.what == 1003) {
            a.messages.remove(msg.arg1);
            a.needsRefresh = true;
        }
        if (a.adapter == null) {
            a.adapter = a.new CommentAdapter();
            a.adapter.setItems(a.messages);
            a.listView.setAdapter(a.adapter);
        }
        a.adapter.notifyDataSetChanged();
        a.noDataLayout.setVisibility(a.messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
