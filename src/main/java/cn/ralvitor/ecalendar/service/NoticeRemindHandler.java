package cn.ralvitor.ecalendar.service;

import android.os.Handler;

/** Carries the ad view's messages and the content refresh of the notice screen. */
class NoticeRemindHandler extends Handler {
    private final NoticeRemindActivity activity;

    NoticeRemindHandler(NoticeRemindActivity activity) {
        this.activity = activity;
    }
}
