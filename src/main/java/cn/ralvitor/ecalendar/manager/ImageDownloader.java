/*
 * Copies the bytes at a URL into the file at a given path. It returns true on success, or deletes
 * the file and returns false when anything fails.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Fetches a web picture into a local file; a failed fetch leaves no file. */
public class ImageDownloader {
    public ImageDownloader(Context context) {
    }

    public boolean download(String url, String target) {
        File file = new File(target);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            // Any exception, from a malformed URL to a broken stream, removes the partly written
            // file.
            file.delete();
            return false;
        }
    }
}
