/*
 * Runs on the main looper and applies results posted by worker threads to LifeMyThreadActivity's
 * items, paging fields and views. Message 1 only reveals the spinner. Data and failure messages
 * also end the loading state and fix the footer. Messages 4 and 5 skip that and just redraw.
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
        switch (msg.what) {
            case 1:
                // The spinner appears only over an empty list, so reloading a filled list keeps
                // the old rows visible.
                if (activity.items.isEmpty()) activity.loadingView.setVisibility(View.VISIBLE);
                return;
            case 2:
            case 7:
                // 2 replaces the list and 7 appends to it; in both cases arg1 becomes the page
                // number.
                if (msg.what == 2) activity.items.clear();
                activity.items.addAll((ArrayList<LifeListFragment.ThreadItem>) msg.obj);
                activity.pageNumber = msg.arg1;
                break;
            case 3:
                // A failure stops further paging until some other code sets hasMore again, which
                // also drops the footer below.
                activity.hasMore = false;
                CalendarUtils.showToast(activity, R.string.common_str_network_error);
                break;
            default:
                break;
        }
        // 4 and 5 leave isLoading, the spinner and the footer as they were, so a redraw during a
        // load does not end that load.
        if (msg.what != 4 && msg.what != 5) {
            activity.isLoading = false;
            activity.loadingView.setVisibility(View.GONE);
            activity.refreshLayout.onRefreshComplete();
            // The footer is added only when missing and removed only when present, so there is at
            // most one loading row while more pages exist.
            if (activity.hasMore) {
                if (activity.listView.getFooterViewsCount() == 0) activity.listView.addFooterView(activity.loadingBottomView);
            } else if (activity.listView.getFooterViewsCount() > 0) {
                activity.listView.removeFooterView(activity.loadingBottomView);
            }
        }
        if (activity.adapter == null) {
            activity.adapter = activity.new ThreadAdapter();
            activity.listView.setAdapter(activity.adapter);
        }
        activity.adapter.notifyDataSetChanged();
        // The empty view shows only once loading has ended with no items.
        activity.noDataLayout.setVisibility(activity.items.isEmpty() && !activity.isLoading ? View.VISIBLE : View.GONE);
    }
}
