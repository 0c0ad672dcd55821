/*
 * Adapts the activity's shortcuts list of JSON entries to grid cells. Count, items and ids all
 * read that list live, so after the activity changes the list it must call notifyDataSetChanged.
 */
package cn.ralvitor.ecalendar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Grid cells of the shortcut screen: the entry's icon over its title.
 */
class ShortcutAdapter extends BaseAdapter {
    private final ShortCutGroupActivity activity;

    ShortcutAdapter(ShortCutGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.shortcuts.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.shortcuts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as TextViews, and every property is set again below, so no
        // stale title or icon carries over.
        TextView cell = convertView == null ? new TextView(activity) : (TextView) convertView;
        JSONObject entry = activity.shortcuts.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setText(entry.optString("title"));
        // The icon key holds a drawable resource id; a missing key gives 0, which means no
        // drawable above the text.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, entry.optInt("icon"), 0, 0);
        return cell;
    }
}
