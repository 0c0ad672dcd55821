/*
 * Opens NoticeDetailActivity for the tapped reminder. It passes the id, kind, ring flag, next
 * occurrence date and list position, and uses request code 1 so the fragment can react when the
 * screen returns.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;

/** Opens the tapped reminder's detail. */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final NoticeViewFragment fragment;

    ItemClickListener(NoticeViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fragment.notices directly, so that list must be in the adapter's row
        // order.
        EcalendarNoticeLightBean n = fragment.notices.get(position);
        Intent intent = new Intent(fragment.activity, NoticeDetailActivity.class);
        intent.putExtra("dataId", n.id);
        intent.putExtra("sub_catid", n.sub_catid);
        intent.putExtra("isRing", n.isRing);
        intent.putExtra("year", n.nextYear);
        intent.putExtra("month", n.nextMonth);
        intent.putExtra("date", n.nextDate);
        intent.putExtra("position", position);
        fragment.startActivityForResult(intent, 1);
    }
}
