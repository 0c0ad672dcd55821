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
        NoticeViewFragment f = fragment;
        if (msg.what != 2 || !f.viewReady) return;
        ArrayList<EcalendarNoticeLightBean> list = (ArrayList<EcalendarNoticeLightBean>) msg.obj;
        if (list != f.notices) {
            f.notices.clear();
            f.notices.addAll(list);
        }
        f.nextNotices.clear();
        for (EcalendarNoticeLightBean n : f.notices) {
            if (n.isRing != 0) f.nextNotices.add(n);
        }
        if (f.noticeAdapter == null) {
            f.noticeAdapter = new NoticeListAdapter(f);
            f.noticeListView.setAdapter(f.noticeAdapter);
        } else {
            f.noticeAdapter.notifyDataSetChanged();
        }
        f.updateTitle();
        f.startCountdown();
    }
}
