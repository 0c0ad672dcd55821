package cn.ralvitor.ecalendar.service;

import android.content.Context;

import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;

/** A notice was added: the notice receiver arms the next one again. */
class NoticeScheduler {
    private final Context context;

    private NoticeScheduler(Context context) {
        this.context = context;
    }

    static NoticeScheduler getInstance(Context context) {
        return new NoticeScheduler(context);
    }

    void schedule() {
        BroadcastHelper.sendBroadcast(context, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_GetNextNotice");
    }
}
