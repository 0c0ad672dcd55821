/*
 * Opens the notice detail screen for a tapped row of the upcoming list. It passes the record's id,
 * subcategory, the Gregorian date the row is listed on and its ring setting.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

/** A notice row opens the notice's detail screen on the day it falls. */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final RecentFragment fragment;

    ItemClickListener(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object o = parent.getItemAtPosition(position);
        if (!(o instanceof EcalendarTableDataBean)) {
            return;
        }
        EcalendarTableDataBean bean = (EcalendarTableDataBean) o;
        // Rows of view type 3 or 6 and system calendar entries get no detail screen.
        // ItemLongClickListener skips the same rows for deletion.
        if (bean.needShowViewType == 3 || bean.needShowViewType == 6 || bean.isSysCalendar) {
            return;
        }
        // The fragment's activity is the context here, so the fragment must be attached when the
        // row is tapped.
        Intent intent = new Intent().setClassName(fragment.getActivity(), "cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity");
        intent.putExtra("dataId", bean.id);
        intent.putExtra("sub_catid", bean.sub_catid);
        intent.putExtra("year", bean.cnb_normalYear);
        intent.putExtra("month", bean.cnb_normalMonth);
        intent.putExtra("date", bean.cnb_normalDate);
        intent.putExtra("isRing", bean.isRing);
        fragment.startActivity(intent);
    }
}
