/*
 * Runs SynService.uploadResources on its own thread; the constructor keeps only the service.
 */
package cn.ralvitor.ecalendar.sync;

class SyncTaskThread extends Thread {
    private final SynService service;

    SyncTaskThread(SynService service, boolean manual) {
        this.service = service;
    }

    @Override
    public void run() {
        service.uploadResources();
    }
}
