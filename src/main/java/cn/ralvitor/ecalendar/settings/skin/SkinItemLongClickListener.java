/*
 * Removes a downloaded skin's folder on long press, then refreshes the list. Rows that cannot be
 * deleted return false.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/** Deletes a saved skin that is not in use. */
class SkinItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final WidgetSkinFragment fragment;

    SkinItemLongClickListener(WidgetSkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        SkinItem item = (SkinItem) parent.getItemAtPosition(position);
        // Returning false leaves the long press unconsumed, so the list may still deliver a normal
        // click for that row.
        if (item.status == SkinStatus.NOT_DOWNLOAD || item.dirPath.equals(fragment.settings.getWidgetSkinPath())) {
            return false;
        }
        File dir = new File(item.dirPath);
        File[] files = dir.listFiles();
        // Deletes only the folder's direct files. File.delete removes only empty directories, so
        // dir.delete fails if subfolders remain.
        for (int i = 0; files != null && i < files.length; i++) files[i].delete();
        dir.delete();
        fragment.refreshSkins();
        return true;
    }
}
