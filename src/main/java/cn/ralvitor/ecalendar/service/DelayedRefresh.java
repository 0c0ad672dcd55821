/*
 * Wraps the notices receiver's refreshNotices in a Runnable, so it can be posted to a handler or
 * thread.
 */
package cn.ralvitor.ecalendar.service;

class DelayedRefresh implements Runnable {
    private final NoticesReceiver receiver;

    DelayedRefresh(NoticesReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.refreshNotices();
    }
}
