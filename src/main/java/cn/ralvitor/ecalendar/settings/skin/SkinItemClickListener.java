/*
 * Takes the row's item through the adapter view. Only DOWNLOADED skins are applied, through
 * SkinLoadTask. NOT_DOWNLOAD and UPDATE both go to startSkinDownload with the id and version code.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.view.View;
import android.widget.AdapterView;

/** A saved skin is put to use; another is downloaded. */
class SkinItemClickListener implements AdapterView.OnItemClickListener {
    private final WidgetSkinFragment fragment;

    SkinItemClickListener(WidgetSkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SkinItem item = (SkinItem) parent.getItemAtPosition(position);
        if (item.status == SkinStatus.DOWNLOADED) {
            new SkinLoadTask(fragment, item.id).start();
        } else {
            fragment.startSkinDownload(fragment.getActivity(), item.id, item.vercode);
        }
    }
}
