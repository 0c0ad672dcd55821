/*
 * Applies a downloaded theme off the main thread. Its picture is copied to BG_IMAGE_PATH, the name
 * of the folder holding it is stored as the background theme, and message 19 makes ThemeHandler
 * confirm. If any step throws, the task reports status 0 for the file's path through the fragment
 * instead.
 */
package cn.ralvitor.ecalendar.settings.skin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.ralvitor.ecalendar.common.AppConstants;

/** Puts a saved theme to use: its picture becomes the background, its folder name the setting. */
class ThemeFileTask implements Runnable {
    private final BgSettingFragment fragment;
    private final File file;

    ThemeFileTask(BgSettingFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            copy(file, new File(AppConstants.BG_IMAGE_PATH));
            // ThemeLongClickListener compares this stored value with item.id to refuse deleting
            // the theme in use.
            fragment.calendarSettings.setBgTheme(file.getParentFile().getName());
            fragment.handler.sendEmptyMessage(19);
        } catch (Exception e) {
            fragment.postThemeStatus(file.getPath(), 0);
        }
    }

    /**
     * Copies in 8 KB chunks after creating the target's folders, replacing any existing target;
     * try-with-resources closes both streams even when a read or write throws.
     */
    static void copy(File from, File to) throws Exception {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }
}
