/*
 * Receives the download service's callbacks for ThemeSettingFragment. When a theme picture
 * finishes, it makes a folder under THEME_DIR named by the id in the JSON extra queued by
 * ThemeSettingClickListener. It moves the file in as theme.jpg and writes the extra beside it as
 * theme.json, which ThemeHelper.installed reads back. Success and failure both end in onError,
 * which clears the download marks and reloads.
 */
package cn.ralvitor.ecalendar.settings.skin;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import cn.ralvitor.ecalendar.common.AppConstants;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadQueue;
import jallalor.mobi.market.download.DownloadTask;

/** A theme picture the download service saved goes into its folder with its theme.json; the list reloads. */
class ThemeDownloadListener implements DownloadMarketService.DownloadListener {
    private final ThemeSettingFragment fragment;

    ThemeDownloadListener(ThemeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onStart2(String url) { }
    @Override public void onProgress(DownloadTask task) { }

    @Override
    public void onFinish(String name, String extra) {
        try {
            // The extra is the JSON built when the download was queued, so its id names the
            // folder; a missing id throws and skips both the move and the write.
            File dir = new File(AppConstants.THEME_DIR, new JSONObject(extra).getString("id"));
            dir.mkdirs();
            // Tasks are matched by file name, theme_<id>.jpg as queued by
            // ThemeSettingClickListener.
            for (DownloadTask t : DownloadQueue.tasks) {
                if (t.name.equals(name)) new File(t.path).renameTo(new File(dir, "theme.jpg"));
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, "theme.json"))) {
                out.write(extra.getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every outcome, including a failed move or write, continues into the shared reload.
        onError(name);
    }

    /** Either way the download is over: the list reloads, unless the fragment is gone. */
    @Override
    public void onError(String name) {
        // Every row's downloading mark is dropped, whichever download ended.
        ThemeSettingFragment.themeStates.clear();
        // A shut-down executor rejects new work, so the reload stops here.
        if (fragment.executor.isShutdown()) return;
        // InstalledThemesTask rereads the saved themes, and loadThemes(true) asks for the online
        // themes again.
        fragment.executor.execute(new InstalledThemesTask(fragment));
        fragment.loadThemes(true);
    }
}
