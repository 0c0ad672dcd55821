/*
 * Shows a list of plain names, one row each from select_city_activity_item with the name in
 * textView1, and uses the position as item id. The names list is kept by reference, so the same
 * list object must not be changed without notifying the adapter.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.longshi.R;

/** 选城市页各列表 (热门, 省, 地区, 城市, 搜索结果) 的名称 */
public class CityListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<String> names;

    public CityListAdapter(Context context, ArrayList<String> names) {
        this.inflater = LayoutInflater.from(context);
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; a recycled row just gets its text replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_city_activity_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView1)).setText(names.get(position));
        return convertView;
    }
}
