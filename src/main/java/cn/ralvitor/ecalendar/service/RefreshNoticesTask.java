package cn.ralvitor.ecalendar.service;

/** Reads the coming days' reminders, arms today's next one and redraws the ongoing notification. */
class RefreshNoticesTask implements Runnable {
    final NoticesReceiver receiver;

    RefreshNoticesTask(NoticesReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.buildReminders();
        receiver.scheduleReminders();
        receiver.uiHandler.sendEmptyMessage(2);
    }
}
