/*
 * Starts a sync only when none is running and a user is logged in; otherwise it returns, or stops
 * SynService.
 */
package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.SyncAccountChecker;

class SyncStartTask implements Runnable {
    private final SynService service;

    SyncStartTask(SynService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.syncing) return;
        if (!SyncAccountChecker.isLoggedIn(service.appContext)) {
            service.stopSelf();
            return;
        }
        // Set before the thread starts so that a second run returns at once; SyncHandler.finish
        // clears it.
        service.syncing = true;
        service.startSyncThread();
    }
}
