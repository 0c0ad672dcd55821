package cn.ralvitor.ecalendar.service;

import cn.fenvilix.sdk.PeacockManager;

/** Listens to the alarm-screen ad view; the ad stand-in reports nothing. */
class AdListener2 implements PeacockManager.ADEventListener {
    private final NoticeRemindActivity activity;

    AdListener2(NoticeRemindActivity activity) {
        this.activity = activity;
    }
}
