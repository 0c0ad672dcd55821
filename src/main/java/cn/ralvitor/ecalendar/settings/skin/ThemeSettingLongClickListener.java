/*
 * A long press on a saved theme in ThemeSettingFragment removes its folder under THEME_DIR and
 * reloads both saved and online themes. Online entries, and a saved theme whose colour is the
 * current theme colour, leave the press unconsumed.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.model.ThemeEntry;

/** Deletes a saved theme that is not in use. */
class ThemeSettingLongClickListener implements AdapterView.OnItemLongClickListener {
    private final ThemeSettingFragment fragment;

    ThemeSettingLongClickListener(ThemeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeEntry e = (ThemeEntry) parent.getItemAtPosition(position);
        // The in-use test compares colours as ThemeAdapter does, so any saved theme sharing the
        // current colour is kept.
        if (!e.installed || e.color == SettingsManager.getInstance(fragment.activity).getThemeColor()) return false;
        File dir = new File(AppConstants.THEME_DIR, e.id);
        File[] files = dir.listFiles();
        // Files go first because File.delete does not remove a folder that still has contents.
        for (int i = 0; files != null && i < files.length; i++) files[i].delete();
        dir.delete();
        fragment.executor.execute(new InstalledThemesTask(fragment));
        fragment.loadThemes(true);
        return true;
    }
}
