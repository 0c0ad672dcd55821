/*
 * Adapts the activity's festivalTypes array to a single-choice list; the adapter keeps no data of
 * its own, so each row reads the array and activity.currentType when it is drawn. After either of
 * these changes, the list must be told to redraw.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/** The festival sets, the chosen one checked. */
class FestivalListAdapter extends BaseAdapter {
    private final ImportFestivalActivity activity;

    FestivalListAdapter(ImportFestivalActivity activity) {
        this.activity = activity;
    }

    @Override public int getCount() { return activity.festivalTypes.length; }
    @Override public Object getItem(int i) { return activity.festivalTypes[i]; }
    @Override public long getItemId(int i) { return i; }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = activity.inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        CheckedTextView text = (CheckedTextView) view;
        text.setText(activity.festivalTypes[position]);
        // The check is set both ways on every bind, so a recycled row never keeps an old mark.
        text.setChecked(position == activity.currentType);
        return view;
    }
}
