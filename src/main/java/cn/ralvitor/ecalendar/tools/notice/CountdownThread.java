package cn.ralvitor.ecalendar.tools.notice;

/** The countdown's target has passed: the list is read again, which sets the next target. */
class CountdownThread extends Thread {
    private final NoticeViewFragment fragment;

    CountdownThread(NoticeViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loaded = false;
        fragment.loadNotices(fragment.activity, 2);
    }
}
