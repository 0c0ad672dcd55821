/*
 * Runs on the main looper, so every report posted by download threads is handled there one at a
 * time. Each message's url is mapped back to its queued task; progress refreshes the notification,
 * and an end refreshes it, tells the static listener and callback, and asks the service to process
 * the queue. Only a completed task leaves the queue.
 */
package jallalor.mobi.market.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The service's main-thread side: updates notifications and listeners, moves the queue on, stops when idle. */
public class UiHandler extends Handler {
    private final DownloadMarketService service;

    public UiHandler(DownloadMarketService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages without a url, or whose task has left the queue, give null, and the task cases
        // then do nothing.
        DownloadTask task = msg.obj instanceof String ? DownloadQueue.getTask((String) msg.obj) : null;
        switch (msg.arg1) {
            case 80:
                service.stopSelf();
                break;
            case DownloadMarketService.MESSAGE_TICK:
                service.tickStarted = false;
                service.processQueue(service);
                break;
            case NotificationCallback.STATUS:
                if (task != null && DownloadMarketService.listener != null) {
                    DownloadMarketService.listener.onStart2(task.url);
                }
                break;
            case NotificationCallback.PROGRESS:
                if (task != null) {
                    service.updateNotification(task);
                }
                break;
            case NotificationCallback.COMPLETE:
            case NotificationCallback.FAIL:
            case NotificationCallback.CANCEL:
                if (task == null) {
                    break;
                }
                service.updateNotification(task);
                // COMPLETE is the only success; FAIL and CANCEL both go to onError and
                // onDownloadError.
                boolean done = msg.arg1 == NotificationCallback.COMPLETE;
                if (DownloadMarketService.listener != null) {
                    if (done) {
                        DownloadMarketService.listener.onFinish(task.name, task.extraInfo);
                    } else {
                        DownloadMarketService.listener.onError(task.name);
                    }
                }
                if (DownloadMarketService.callback != null) {
                    if (done) {
                        DownloadMarketService.callback.onDownloadComplete(task.url, task.name, task.extraInfo);
                    } else {
                        DownloadMarketService.callback.onDownloadError(task.name, task.url, task.extraInfo);
                    }
                }
                // Failed and cancelled tasks stay queued with their status, so getTask still finds
                // them by url.
                if (done) {
                    DownloadQueue.remove(task.url);
                }
                service.processQueue(service);
                break;
            default:
                break;
        }
    }
}
