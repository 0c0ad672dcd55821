/*
 * Shows the given NoticeItem list, one title per row, with each item's id as its row id.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.model.NoticeItem;

import java.util.ArrayList;

class NoticeAddAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is held by reference, so changes the caller makes appear after the adapter is
     * notified.
     */
    private final ArrayList<NoticeItem> items;

    NoticeAddAdapter(Context context, NoticeAddActivity2 activity, ArrayList<NoticeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and assumed to be a TextView from this layout. Otherwise the
        // platform's single-line item is inflated.
        TextView cell = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        cell.setText(items.get(position).title);
        return cell;
    }
}
