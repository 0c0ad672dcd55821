/*
 * Calls the notice reminder activity's refreshContent when run, so a content redraw can be posted
 * as a task.
 */
package cn.ralvitor.ecalendar.service;

class RefreshRunnable implements Runnable {
    private final NoticeRemindActivity activity;

    RefreshRunnable(NoticeRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshContent();
    }
}
