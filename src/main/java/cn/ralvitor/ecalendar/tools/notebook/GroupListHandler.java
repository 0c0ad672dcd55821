/*
 * Main-looper handler that takes message 1's obj as the loaded group list and stores it in the
 * activity's groups.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;

import java.util.ArrayList;

/** Message 1: shows the loaded groups. */
class GroupListHandler extends Handler {
    private final NoteBookGroupActivity activity;

    GroupListHandler(NoteBookGroupActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what != 1) return;
        activity.groups = (ArrayList<EcalendarNoteBookGroupBean>) msg.obj;
        if (activity.adapter == null) {
            // The first load creates the adapter and attaches it to the list.
            activity.adapter = activity.new GroupAdapter(activity);
            activity.listView.setAdapter(activity.adapter);
        } else {
            // Later loads reuse the adapter and only notify it, even though groups now refers to a
            // new list object.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
