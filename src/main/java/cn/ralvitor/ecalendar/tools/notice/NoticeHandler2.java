/*
 * Handles message 2: copies the list in msg.obj into the fragment's notices, rebuilds nextNotices
 * from the entries that ring, then creates or refreshes the list adapter, updates the title and
 * restarts the countdown.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;

/** 2: shows the read reminders, and counts down to the first one that rings. */
class NoticeHandler2 extends Handler {
    private final NoticeViewFragment fragment;

    NoticeHandler2(NoticeViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Other codes, and any message that arrives before the fragment's views are ready, are
        // dropped.
        if (msg.what != 2 || !fragment.viewReady) return;
        ArrayList<EcalendarNoticeLightBean> list = (ArrayList<EcalendarNoticeLightBean>) msg.obj;
        // This is an identity check. If the sender passed the fragment's own list, clearing it
        // would empty it before addAll could copy it.
        if (list != fragment.notices) {
            fragment.notices.clear();
            fragment.notices.addAll(list);
        }
        // nextNotices is rebuilt from scratch on each message, so it holds only entries with a
        // nonzero isRing, in list order.
        fragment.nextNotices.clear();
        for (EcalendarNoticeLightBean n : fragment.notices) {
            if (n.isRing != 0) fragment.nextNotices.add(n);
        }
        // The first message builds the adapter; later ones only notify it.
        if (fragment.noticeAdapter == null) {
            fragment.noticeAdapter = new NoticeListAdapter(fragment);
            fragment.noticeListView.setAdapter(fragment.noticeAdapter);
        } else {
            fragment.noticeAdapter.notifyDataSetChanged();
        }
        fragment.updateTitle();
        fragment.startCountdown();
    }
}
