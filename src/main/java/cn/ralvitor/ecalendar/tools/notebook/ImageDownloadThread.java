package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.manager.BitmapDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Makes each picture local (web ones are fetched into the viewer's save folder), decodes it, then
 * tells the viewer's handler (message 1).
 */
class ImageDownloadThread extends Thread {
    private final ImageViewer viewer;
    private final String[] urls;

    ImageDownloadThread(ImageViewer viewer, String[] urls) {
        this.viewer = viewer;
        this.urls = urls;
    }

    @Override
    public void run() {
        // A fresh decoder and an empty positionArray on every run, so the deletion record starts
        // empty.
        viewer.bitmapDecoder = new BitmapDecoder();
        viewer.positionArray = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<android.graphics.Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            String path = url.startsWith("file://") ? url.substring(7) : url;
            if (url.startsWith("http")) {
                // Example: an address ending in /pics/b.jpg?x=1 is saved as b.jpg; two addresses
                // with the same last segment share one file.
                String name = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
                File file = new File(viewer.saveDir, name.substring(name.lastIndexOf("/") + 1));
                path = file.getPath();
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        // A read that returns 0 or -1 ends the copy.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } catch (Exception e) {
                        // A failed fetch deletes the partial file, so a later run fetches it
                        // again; path still names that file and is passed to loadBitmap.
                        file.delete();
                    }
                }
            }
            paths.add(path);
            bitmaps.add(viewer.loadBitmap(path));
        }
        // Both lists are assigned only after the loop, just before message 1 is sent.
        viewer.imageUrls = paths;
        viewer.bitmaps = bitmaps;
        viewer.handler.sendEmptyMessage(1);
    }
}
