/*
 * A long press on a grid cell of BgSettingFragment deletes a downloaded online theme's files. The
 * press is left unconsumed (false) when the theme is built-in, not downloaded yet, or the current
 * background theme.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.model.ThemeItem;

/** Deletes a saved online theme that is not in use. */
class ThemeLongClickListener implements AdapterView.OnItemLongClickListener {
    private final BgSettingFragment fragment;

    ThemeLongClickListener(BgSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeItem item = fragment.themeListData.themes.get(position);
        if (!item.online || !new File(item.imagePath).exists() || item.id.equals(fragment.calendarSettings.getBgTheme())) {
            return false;
        }
        File[] files = new File(item.dirPath).listFiles();
        // Only the files inside the folder are deleted, not the folder itself; a null listing for
        // a missing folder deletes nothing.
        for (int i = 0; files != null && i < files.length; i++) files[i].delete();
        // Reports the deletion to the fragment with op 0.
        fragment.postThemeEvent(fragment.getString(R.string.skin_deleted), 0);
        return true;
    }
}
