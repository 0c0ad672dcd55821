/*
 * Opens the notice detail screen for a tapped row of ShowNotSyncDataActivity's list and passes the
 * record's id along. A row whose item is not an EcalendarTableDataBean does nothing.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

/**
 * A record opens its detail screen.
 */
class DataItemClickListener implements AdapterView.OnItemClickListener {
    private final ShowNotSyncDataActivity activity;

    DataItemClickListener(ShowNotSyncDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof EcalendarTableDataBean) {
            // The detail activity is named by a string, so the name is only resolved when
            // startActivity runs, and a wrong name fails there.
            Intent intent = new Intent().setClassName(activity,
                    "cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity");
            intent.putExtra("dataId", ((EcalendarTableDataBean) item).id);
            activity.startActivity(intent);
        }
    }
}
