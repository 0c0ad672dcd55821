/*
 * Maps a recording path to a playable local file. A non-http path comes back unchanged, while a
 * web address maps to an mp3 in AUDIO_DIR named by the hex of the address's hashCode. When that
 * file is missing and a callback is given, a background thread downloads it to a .tmp file,
 * renames it into place, and posts the outcome to the main thread. downloadingPaths is added to on
 * the calling thread and cleared on the main thread, and it stops a second call for the same
 * address from starting another download while one is running.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.common.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Recordings of notes: a local path is played as it is; a web one from its copy in the audio
 * folder, fetched first when missing (the callback hears the result on the main thread).
 */
public class AudioFileManager {
    public static final Set<String> downloadingPaths = new HashSet<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String getLocalPath(final String path, final DownloadCallback callback) {
        if (path == null || !path.startsWith("http")) {
            return path;
        }
        final File file = new File(AppConstants.AUDIO_DIR, Integer.toHexString(path.hashCode()) + ".mp3");
        if (file.exists()) {
            return file.getPath();
        }
        // add returns false when this address is already downloading, so a repeat call gets null
        // and no callbacks; without a callback nothing is fetched.
        if (callback != null && downloadingPaths.add(path)) {
            callback.onDownloadStart(path);
            new Thread() {
                @Override
                public void run() {
                    boolean ok = false;
                    file.getParentFile().mkdirs();
                    final File tmp = new File(file.getPath() + ".tmp");
                    try (InputStream in = new URL(path).openStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        ok = true;
                    } catch (Exception e) {
                        tmp.delete();
                    }
                    // Writing to .tmp first means the final name appears only after a download has
                    // finished and been renamed, so the exists check above does not pick up a
                    // half-written file.
                    final boolean done = ok && tmp.renameTo(file);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadingPaths.remove(path);
                            if (done) {
                                callback.onDownloadComplete(file.getPath());
                            } else {
                                callback.onDownloadInterrupted(path);
                            }
                        }
                    });
                }
            }.start();
        }
        // null tells the caller the file is not ready yet; when a download was started, the path
        // arrives later through onDownloadComplete.
        return null;
    }
}
