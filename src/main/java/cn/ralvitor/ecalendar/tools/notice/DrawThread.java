package cn.ralvitor.ecalendar.tools.notice;

/** Draws the countdown once, off the main thread. */
class DrawThread extends Thread {
    private final NoticeViewFragment fragment;

    DrawThread(NoticeViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawCountdown();
    }
}
