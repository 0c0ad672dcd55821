package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.sync.SynService;

/**
 * Asks for a cloud sync when the calendar opens (SynService checks login and network).
 */
class DataSyncThread extends Thread {
    private final ECalendarFragment fragment;

    DataSyncThread(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SynService.startSync(fragment.activity.getApplicationContext());
    }
}
