/*
 * Turns each report from a download thread into a message for the service's main-thread handler:
 * arg1 holds one of the five kinds and obj the url, which UiHandler uses to look the task up
 * again.
 */
package jallalor.mobi.market.download;

import android.os.Message;

/** Passes a download thread's reports to the service's UI handler. */
public class NotificationCallback implements DownloadMarketService.DownloadCallback {
    /**
     * These values share arg1 with the handler's other message kinds, so they must stay distinct
     * from them.
     */
    static final int STATUS = 1, PROGRESS = 2, COMPLETE = 3, FAIL = 4, CANCEL = 5;
    private final DownloadMarketService service;

    public NotificationCallback(DownloadMarketService service) {
        this.service = service;
    }

    private void send(int what, String url) {
        Message message = service.uiHandler.obtainMessage();
        message.arg1 = what;
        message.obj = url;
        service.uiHandler.sendMessage(message);
    }

    @Override
    public void onStatus(int id, String url) {
        send(STATUS, url);
    }

    @Override
    public void onComplete(String url) {
        send(COMPLETE, url);
    }

    @Override
    public void onProgressUpdate(String url, String percent) {
        send(PROGRESS, url);
    }

    @Override
    public void onFail(String url) {
        send(FAIL, url);
    }

    @Override
    public void onCancel(String url) {
        send(CANCEL, url);
    }
}
