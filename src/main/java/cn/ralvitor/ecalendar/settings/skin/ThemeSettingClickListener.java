/*
 * Handles a tap in ThemeSettingFragment's grid. A saved theme's colour is set in both AppConstants
 * and SettingsManager. An online theme not already downloading is marked by row position and
 * queued with the download service, and ThemeDownloadListener stores it when it finishes. The
 * adapter refreshes either way, so the status line changes at once.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.model.ThemeEntry;

import jallalor.mobi.market.download.DownloadMarketService;

/** A saved theme's colour becomes the app's; another theme is handed to the download service. */
class ThemeSettingClickListener implements AdapterView.OnItemClickListener {
    private final ThemeSettingFragment fragment;

    ThemeSettingClickListener(ThemeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeEntry e = (ThemeEntry) parent.getItemAtPosition(position);
        if (e.installed) {
            AppConstants.themeColor = e.color;
            SettingsManager.getInstance(fragment.activity).setThemeColor(e.color);
        } else if (!Boolean.TRUE.equals(ThemeSettingFragment.themeStates.get(position))) {
            ThemeSettingFragment.themeStates.put(position, true);
            // The listener is set before each enqueue, so the finish reaches this fragment's
            // listener.
            DownloadMarketService.setListener(fragment.downloadListener);
            // The extra carries id, name and colour for theme.json; the mask drops alpha, so
            // 0xFF3366CC becomes "#3366CC".
            String json = String.format("{\"id\":\"%s\",\"name\":\"%s\",\"color\":\"#%06X\"}", e.id, e.name, e.color & 0xFFFFFF);
            // The file name theme_<id>.jpg is what ThemeDownloadListener matches against the
            // download queue.
            DownloadMarketService.enqueueDownload(fragment.activity.getApplicationContext(), "theme_" + e.id + ".jpg", false, json, e.url, "");
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
