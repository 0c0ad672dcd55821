package cn.ralvitor.ecalendar.service;

import cn.fenvilix.sdk.PeacockManager;

/** Listens to the alarm-screen ad view; the ad stand-in reports nothing. */
class PAlarmListener implements PeacockManager.ADEventListener {
    private final AlarmRemindFgmActivity activity;

    PAlarmListener(AlarmRemindFgmActivity activity) {
        this.activity = activity;
    }
}
