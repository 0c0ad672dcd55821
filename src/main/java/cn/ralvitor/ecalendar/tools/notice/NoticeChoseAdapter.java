/*
 * Shows the choosing activity's items as check rows. The list and each selected flag are read from
 * the activity on every call, so rows follow its current state.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

class NoticeChoseAdapter extends BaseAdapter {
    private final Context context;
    private final NoticeAddChoseActivity activity;

    NoticeChoseAdapter(Context context, NoticeAddChoseActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the items' own ids, not positions.
        return activity.items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be the CheckedTextView inflated here. Its check state is
        // set from selected each time, so recycled rows keep no old marks.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        row.setText(activity.items.get(position).title);
        row.setChecked(activity.items.get(position).selected);
        return row;
    }
}
