package cn.ralvitor.ecalendar.settings;

import android.text.format.Formatter;

import java.io.File;

import cn.ralvitor.ecalendar.common.AppConstants;

/** Empties the image cache and the temporary files, then posts 3 with what is left. */
class CacheSizeThread extends Thread {
    private final SettingsActivity activity;

    CacheSizeThread(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long left = 0;
        for (String dir : new String[]{AppConstants.IMAGE_CACHE_DIR, AppConstants.TEMP_DIR}) {
            left += clear(new File(dir));
        }
        activity.handler.obtainMessage(3, Formatter.formatFileSize(activity, left)).sendToTarget();
    }

    /** Deletes the files under dir; returns the bytes it could not delete. */
    private static long clear(File dir) {
        long left = 0;
        File[] files = dir.listFiles();
        if (files == null) return 0;
        for (File f : files) {
            if (f.isDirectory()) left += clear(f);
            else if (!f.delete()) left += f.length();
        }
        return left;
    }
}
