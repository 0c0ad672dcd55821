/*
 * Opens the detail screen of a tapped result by class name and passes the record's id as "dataId".
 */
package cn.ralvitor.ecalendar.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

/**
 * A result opens its detail screen.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchBarView bar;

    ItemClickListener(SearchBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Any item that is not a record bean, null included, is ignored, so such rows are not
        // clickable.
        if (item instanceof EcalendarTableDataBean) {
            Intent intent = new Intent().setClassName(bar.activity,
                    "cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity");
            intent.putExtra("dataId", ((EcalendarTableDataBean) item).id);
            bar.activity.startActivity(intent);
        }
    }
}
