package cn.ralvitor.ecalendar.service;

/** Reads the coming days' reminders and arms today's next one. */
class RefreshNoticesTask implements Runnable {
    final NoticesReceiver receiver;

    RefreshNoticesTask(NoticesReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.buildReminders();
        receiver.scheduleReminders();
    }
}
