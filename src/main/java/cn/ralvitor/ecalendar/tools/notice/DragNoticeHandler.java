package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 1: a right drag reached delay level arg1; the left page names that delay. */
class DragNoticeHandler extends Handler {
    private final MyDragNoticeView view;

    DragNoticeHandler(MyDragNoticeView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && view.delayTextView != null) {
            view.delayTextView.setText(view.delayNames[msg.arg1]);
        }
    }
}
