/*
 * Main-thread handler of RecentFragment that hides the progress bar and hands the list to the
 * fragment's adapter update; other message codes are ignored.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

import java.util.ArrayList;

/** Message 1000 carries the upcoming list once enough months are loaded. */
class RecentHandler extends Handler {
    private final RecentFragment fragment;

    RecentHandler(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            fragment.progressBar.setVisibility(View.GONE);
            // The cast is unchecked, so the sender must put an ArrayList of EcalendarTableDataBean
            // in obj.
            fragment.updateAdapter((ArrayList<EcalendarTableDataBean>) msg.obj);
        }
    }
}
