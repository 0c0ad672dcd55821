/*
 * Shows each ThemeEntry as a two-line list cell painted in the theme's own colour, with the name
 * above and a status line below. ThemeSettingHandler fills it through setItems. ThemeLoadTask
 * reads page to choose the next page and writes total. The status line depends on
 * ThemeSettingFragment's static download map and on the colour stored in SettingsManager.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.model.ThemeEntry;

/** One cell a theme in its colour: its name, then in use, saved, downloading or to download. */
class ThemeAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * A private copy of the entries; setItems swaps its contents, so the caller's list can change
     * freely until the next setItems call.
     */
    private final ArrayList<ThemeEntry> items = new ArrayList<ThemeEntry>();
    /** The last online page shown, of how many. */
    int page, total;

    ThemeAdapter(Activity activity) {
        this.activity = activity;
    }

    void setItems(ArrayList<ThemeEntry> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int i) { return items.get(i); }
    /**
     * Ids are row positions, so an entry's id changes whenever setItems reorders the list.
     */
    @Override public long getItemId(int i) { return i; }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view still carries the previous row's colour and texts, and every line below
        // overwrites them.
        if (view == null) view = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        ThemeEntry e = items.get(position);
        view.setBackgroundColor(e.color);
        ((TextView) view.findViewById(android.R.id.text1)).setText(e.name);
        // An entry that is not installed shows downloading when the static map holds true for this
        // row position (a missing key counts as not), and otherwise download. An installed entry
        // shows in use when its colour equals the stored theme colour, and otherwise saved. The
        // match is by colour, not id.
        int state = !e.installed ? (Boolean.TRUE.equals(ThemeSettingFragment.themeStates.get(position)) ? R.string.apps_downloading : R.string.skin_download)
                : e.color == SettingsManager.getInstance(activity).getThemeColor() ? R.string.skin_in_use : R.string.skin_saved;
        ((TextView) view.findViewById(android.R.id.text2)).setText(state);
        return view;
    }
}
