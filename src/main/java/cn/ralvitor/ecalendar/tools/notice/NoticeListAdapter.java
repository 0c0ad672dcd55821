/*
 * Reads the fragment's notices list on every call, so the list stays owned by the fragment and its
 * changes show after notifyDataSetChanged. Each row is the platform one-line text item.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;

/** A row per reminder: its title line and its next date and time. */
class NoticeListAdapter extends BaseAdapter {
    private final NoticeViewFragment fragment;

    NoticeListAdapter(NoticeViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.notices.size();
    }

    @Override
    public EcalendarNoticeLightBean getItem(int position) {
        return fragment.notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place, not the reminder.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. The cast holds because simple_list_item_1 is a
        // single TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : fragment.inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(fragment.buildNoticeText(getItem(position)));
        // An entry with isRing 0 is drawn at half opacity and stays in the list.
        view.setAlpha(getItem(position).isRing == 0 ? 0.5f : 1f);
        return view;
    }
}
