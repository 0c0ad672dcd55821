package cn.ralvitor.ecalendar.service;

/** Loads the "today hot" item, then refreshes the notification. */
class TodayHotTask implements Runnable {
    private final NoticesReceiver receiver;

    TodayHotTask(NoticesReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.loadTodayHotItem();
        receiver.uiHandler.sendEmptyMessage(2);
    }
}
