/*
 * Lists dream items in the platform's one-line row layout. Each row shows the item's name, in the
 * theme colour when its selected flag is set and in black otherwise.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConstants;

import java.util.List;

/** The dreams of the category; the shown one in the theme colour. */
class DreamDrawerAdapter extends ArrayAdapter<DreamSecondActivity.DreamItem> {
    DreamDrawerAdapter(Context context, List<DreamSecondActivity.DreamItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The colour is set on every call because a recycled row keeps the colour it had before.
        TextView view = (TextView) super.getView(position, convertView, parent);
        DreamSecondActivity.DreamItem item = getItem(position);
        view.setText(item.name);
        view.setTextColor(item.selected ? AppConstants.themeColor : Color.BLACK);
        return view;
    }
}
