/*
 * Backs the widget skin list with items, which SkinHandler fills page by page. Each row shows the
 * name and version name, plus a status derived from the item's status and the stored widget skin
 * path.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.longshi.R;

/** Rows: the skin's name and version, then whether it is in use, saved, to update or to download. */
class SkinAdapter extends BaseAdapter {
    private final WidgetSkinFragment fragment;
    /**
     * Package-visible so SkinHandler can append pages and SkinDownloadTask can look up urls.
     */
    final ArrayList<SkinItem> items = new ArrayList<SkinItem>();

    SkinAdapter(WidgetSkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int i) { return items.get(i); }
    @Override public long getItemId(int i) { return i; }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = fragment.layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        SkinItem item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.name + " " + item.vercodeName);
        // Update and not-downloaded statuses are checked before the path. A downloaded skin shows
        // in use only when its dirPath equals the stored path exactly, trailing slash included.
        int state = item.status == SkinStatus.UPDATE ? R.string.skin_update
                : item.status == SkinStatus.NOT_DOWNLOAD ? R.string.skin_download
                : item.dirPath.equals(fragment.settings.getWidgetSkinPath()) ? R.string.skin_in_use : R.string.skin_saved;
        ((TextView) view.findViewById(android.R.id.text2)).setText(state);
        return view;
    }
}
