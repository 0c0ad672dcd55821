/*
 * Runs SynService.uploadResources on its own thread so the caller is not blocked.
 */
package cn.ralvitor.ecalendar.sync;

class SyncDownloadThread extends Thread {
    private final SynService service;

    SyncDownloadThread(SynService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.uploadResources();
    }
}
