/*
 * Downloads the hot item's image to a file in the image cache. The file is named after the last
 * path segment of the image URL. If a non-empty file of that name already exists, nothing is
 * fetched. A failed download leaves no file behind.
 */
package cn.ralvitor.ecalendar.service;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;

import cn.ralvitor.ecalendar.common.AppConstants;

/** Saves the hot item's image into the image cache under its file name, where loadBitmap finds it. */
class AdImageLoader implements Runnable {
    private final NotificationService service;

    AdImageLoader(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        String url = service.hotItem.imageUrl;
        // The query is cut off and the path is percent-decoded before the name is taken. For
        // example, ".../a/b%20c.png?x=1" gives the name "b c.png".
        String path = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
        path = URLDecoder.decode(path);
        File file = new File(AppConstants.IMAGE_CACHE_DIR + path.substring(path.lastIndexOf("/") + 1));
        // A file of length zero counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) return;
        InputStream in = null;
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            in = new URL(url).openStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns zero or -1.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(out);
            closeQuietly(in);
            // The partial file is deleted, so the length check above does not later accept a
            // truncated image.
            file.delete();
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
