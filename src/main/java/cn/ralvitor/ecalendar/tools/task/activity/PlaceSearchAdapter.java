/*
 * Shows each place in a two-line row and falls back to the address when a place has no name.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import cn.ralvitor.ecalendar.model.ContactBean;

/** Places found or used before: the name, then the address, a row. */
public class PlaceSearchAdapter extends ArrayAdapter<ContactBean> {
    public PlaceSearchAdapter(Context context, List<ContactBean> places) {
        // text1 is passed because the row layout's root is not a TextView; ArrayAdapter fills it
        // with toString(), which getView then overwrites.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, places);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // With an empty name, the address moves to the first line and the second line stays blank;
        // name must not be null.
        ContactBean place = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(place.name.isEmpty() ? place.address : place.name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(place.name.isEmpty() ? "" : place.address);
        return row;
    }
}
