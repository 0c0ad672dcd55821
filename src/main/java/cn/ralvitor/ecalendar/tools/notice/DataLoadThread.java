package cn.ralvitor.ecalendar.tools.notice;

/** Reads the reminders (lineType 2) off the main thread. */
class DataLoadThread extends Thread {
    private final NoticeViewFragment fragment;

    DataLoadThread(NoticeViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadNotices(fragment.activity, 2);
    }
}
