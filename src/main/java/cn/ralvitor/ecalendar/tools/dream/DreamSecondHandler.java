/*
 * On message 1, tells both the drawer adapter and the text adapter to redraw from their current
 * data; any other message code is ignored.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.os.Handler;
import android.os.Message;

/** 1: the shown dream changed, redraw the drawer and the texts. */
class DreamSecondHandler extends Handler {
    private final DreamSecondActivity activity;

    DreamSecondHandler(DreamSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.drawerAdapter.notifyDataSetChanged();
            activity.searchAdapter.notifyDataSetChanged();
        }
    }
}
