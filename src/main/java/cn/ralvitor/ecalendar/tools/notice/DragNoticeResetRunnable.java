package cn.ralvitor.ecalendar.tools.notice;

/** After a release has settled, the left page names the first delay again. */
class DragNoticeResetRunnable implements Runnable {
    private final MyDragNoticeView view;

    DragNoticeResetRunnable(MyDragNoticeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.delayTextView != null) {
            view.delayTextView.setText(view.delayNames[0]);
        }
    }
}
