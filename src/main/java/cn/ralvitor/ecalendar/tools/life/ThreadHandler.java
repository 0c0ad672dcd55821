package cn.ralvitor.ecalendar.tools.life;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Shows my posts: 1 loading, 2 first page, 7 next page, 3 failure, 4/5 redraw.
 */
public class ThreadHandler extends Handler {
    private final LifeMyThreadActivity activity;

    public ThreadHandler(LifeMyThreadActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        LifeMyThreadActivity a = activity;
        switch (msg.what) {
            case 1:
                if (a.items.isEmpty()) a.loadingView.setVisibility(View.VISIBLE);
                return;
            case 2:
            case 7:
                if (msg.what == 2) a.items.clear();
                a.items.addAll((ArrayList<LifeListFragment.ThreadItem>) msg.obj);
                a.pageNumber = msg.arg1;
                break;
            case 3:
                a.hasMore = false;
                CalendarUtils.showToast(a, R.string.common_str_network_error);
                break;
            default:
                break;
        }
        if (msg.what != 4 && msg.what != 5) {
            a.isLoading = false;
            a.loadingView.setVisibility(View.GONE);
            a.refreshLayout.onRefreshComplete();
            if (a.hasMore) {
                if (a.listView.getFooterViewsCount() == 0) a.listView.addFooterView(a.loadingBottomView);
            } else if (a.listView.getFooterViewsCount() > 0) {
                a.listView.removeFooterView(a.loadingBottomView);
            }
        }
        if (a.adapter == null) {
            a.adapter = a.new ThreadAdapter();
            a.listView.setAdapter(a.adapter);
        }
        a.adapter.notifyDataSetChanged();
        a.noDataLayout.setVisibility(a.items.isEmpty() && !a.isLoading ? View.VISIBLE : View.GONE);
    }
}
