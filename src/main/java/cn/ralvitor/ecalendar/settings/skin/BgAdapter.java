/*
 * Adapts the fragment's theme list to two-line rows: the name on the first line and a status
 * string on the second. The status compares the theme's key with the stored background theme
 * setting and checks whether the downloaded image file exists.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.model.ThemeItem;

/** One cell a theme: its name, then in use, saved or to download. */
class BgAdapter extends BaseAdapter {
    private final BgSettingFragment fragment;

    BgAdapter(BgSettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Online themes are identified by id and local ones by folder. This key is what the in-use
     * comparison matches.
     */
    static String key(ThemeItem item) {
        return item.online ? item.id : item.folder;
    }

    @Override public int getCount() { return fragment.themeListData.themes.size(); }
    @Override public Object getItem(int i) { return fragment.themeListData.themes.get(i); }
    @Override public long getItemId(int i) { return i; }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled, so both text lines are set on every call.
        if (view == null) view = fragment.layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        ThemeItem item = fragment.themeListData.themes.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.name);
        // In use is checked first. Otherwise a local theme, or an online one whose imagePath
        // exists, counts as saved. Only an online theme without its image shows download.
        int state = key(item).equals(fragment.calendarSettings.getBgTheme()) ? R.string.skin_in_use
                : !item.online || new File(item.imagePath).exists() ? R.string.skin_saved : R.string.skin_download;
        ((TextView) view.findViewById(android.R.id.text2)).setText(state);
        return view;
    }
}
