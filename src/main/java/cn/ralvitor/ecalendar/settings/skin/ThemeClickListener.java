/*
 * Handles a tap on a BgSettingFragment grid cell by recording the tapped ThemeItem and taking one
 * of three paths. A built-in theme is set directly. A saved online theme is copied into place by
 * ThemeFileTask on the fragment's executor. An online theme whose picture is absent goes to
 * downloadTheme.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.model.ThemeItem;

/** A built-in or saved theme is put to use; an online one is downloaded first. */
class ThemeClickListener implements AdapterView.OnItemClickListener {
    private final BgSettingFragment fragment;

    ThemeClickListener(BgSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeItem item = fragment.themeListData.themes.get(position);
        fragment.selectedTheme = item;
        if (!item.online) {
            // The copied background picture at BG_IMAGE_PATH is removed first, so only the folder
            // setting selects the theme; message 19 then makes ThemeHandler show the applied
            // toast.
            new File(AppConstants.BG_IMAGE_PATH).delete();
            fragment.calendarSettings.setBgTheme(item.folder);
            fragment.handler.sendEmptyMessage(19);
        } else if (new File(item.imagePath).exists()) {
            fragment.executor.execute(new ThemeFileTask(fragment, new File(item.imagePath)));
        } else {
            fragment.downloadTheme(item.url, item.dirPath, position);
        }
    }
}
