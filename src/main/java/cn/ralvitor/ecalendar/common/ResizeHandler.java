package cn.ralvitor.ecalendar.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Resizes the scroll view's edit text once the size change has settled. */
class ResizeHandler extends Handler {
    private final ResizeableScrollView view;

    ResizeHandler(ResizeableScrollView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.resizeChildEditText();
    }
}
