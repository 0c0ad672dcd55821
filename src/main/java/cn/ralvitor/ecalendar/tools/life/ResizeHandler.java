package cn.ralvitor.ecalendar.tools.life;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Fits the child edit text to the layout's measured height when a message arrives. */
class ResizeHandler extends Handler {
    private final LifePublishRelativeLayout layout;

    ResizeHandler(LifePublishRelativeLayout layout) {
        super(Looper.getMainLooper());
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        layout.adjustEditHeight();
    }
}
