package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.manager.ContactDatabase;

/** The footer under the places used before clears them. */
public class FooterClickListener implements View.OnClickListener {
    private final TaskPlaceEditActivity activity;

    public FooterClickListener(TaskPlaceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TaskPlaceEditActivity a = activity;
        a.placeCache.items.clear();
        a.historyMap.clear();
        ContactDatabase.getInstance(a).saveRecord(a.placeCache.getKey(), a.placeCache.getData(), System.currentTimeMillis());
        a.handler.obtainMessage(1, a.placeCache.items).sendToTarget();
    }
}
