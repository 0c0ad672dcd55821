/*
 * Shows each CityItem's name in the platform's one-line list row. The text is set after
 * ArrayAdapter has made or reused the row, so it replaces the item's default toString text.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The city list: one name a row. */
public class CityAdapter extends ArrayAdapter<CityItem> {
    public CityAdapter(Context context, ArrayList<CityItem> cities) {
        super(context, android.R.layout.simple_list_item_1, cities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).name);
        return row;
    }
}
