/*
 * Main-thread handler that merges each loaded page of records into ShowNotSyncDataActivity's
 * dataList. It keeps the list's footer in step with the activity's hasMore flag and then refreshes
 * the adapter.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

import java.util.ArrayList;

/**
 * 4: a page of not-synced records (arg1 is the page, 1 replaces the list).
 */
class ShowDataHandler extends Handler {
    private final ShowNotSyncDataActivity activity;

    ShowDataHandler(ShowNotSyncDataActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what != 4) {
            return;
        }
        // Page 1 starts the list over and later pages append to it; for example, arg1 2 adds its
        // rows after page 1's.
        if (msg.arg1 == 1) {
            activity.dataList.clear();
        }
        activity.dataList.addAll((ArrayList<EcalendarTableDataBean>) msg.obj);
        activity.needReload = false;
        // The footer count check stops a later page from adding the footer a second time.
        if (activity.hasMore && activity.listView.getFooterViewsCount() == 0) {
            activity.listView.addFooterView(activity.footerView);
        } else if (!activity.hasMore) {
            activity.listView.removeFooterView(activity.footerView);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
