package cn.ralvitor.ecalendar.service;

/** A notice rang: arm the next one, then let the next GetNextNotice in. */
class NextNoticeTask extends RefreshNoticesTask {
    NextNoticeTask(NoticesReceiver receiver) {
        super(receiver);
    }

    @Override
    public void run() {
        super.run();
        receiver.nextNoticeRunning = false;
    }
}
