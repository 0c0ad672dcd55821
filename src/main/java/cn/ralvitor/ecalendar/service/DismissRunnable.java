/*
 * Finishes the alarm reminder activity when run, so closing the screen can be posted as a task.
 */
package cn.ralvitor.ecalendar.service;

class DismissRunnable implements Runnable {
    private final AlarmRemindFgmActivity activity;

    DismissRunnable(AlarmRemindFgmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
