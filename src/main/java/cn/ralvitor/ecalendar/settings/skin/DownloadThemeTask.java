/*
 * Downloads a theme image from fileUrl into a temporary theme.part file in dirPath, posting
 * progress to the fragment as it goes. On success the part file is renamed to target, theme.json
 * is written, status 1 is posted, and ThemeFileTask runs on the same thread. Any exception deletes
 * the part file and posts status 0.
 */
package cn.ralvitor.ecalendar.settings.skin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

/** Saves an online theme's picture and description into its folder, then puts it to use. */
class DownloadThemeTask implements Runnable {
    private final BgSettingFragment fragment;
    private final String fileUrl, dirPath;
    private final int position;
    private final File target;

    DownloadThemeTask(BgSettingFragment fragment, String fileUrl, int position, File target, String dirPath) {
        this.fragment = fragment;
        this.fileUrl = fileUrl;
        this.position = position;
        this.target = target;
        this.dirPath = dirPath;
    }

    @Override
    public void run() {
        // Action 1 with the theme's name is posted before any network work starts.
        fragment.postThemeAction(fragment.themeListData.themes.get(position).name, 1);
        File part = new File(dirPath + "theme.part");
        try {
            URLConnection c = new URL(fileUrl).openConnection();
            // size is at least 1, so the percentage never divides by zero. An unknown length (-1)
            // reports 0 progress throughout.
            int length = c.getContentLength(), size = Math.max(length, 1), done = 0;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; done += n) {
                    out.write(buf, 0, n);
                    // The cast to long keeps done * 100 from overflowing int: 512000 done of
                    // 1024000 gives 50. done counts bytes before the current chunk, since it grows
                    // in the loop update.
                    fragment.postThemeUpdate("", length > 0 ? (int) ((long) done * 100 / size) : 0);
                }
            }
            part.renameTo(target);
            fragment.writeThemeFile(dirPath + "theme.json", position);
            fragment.postThemeStatus(fileUrl, 1);
            new ThemeFileTask(fragment, target).run();
        } catch (Exception e) {
            part.delete();
            fragment.postThemeStatus(fileUrl, 0);
        }
    }
}
