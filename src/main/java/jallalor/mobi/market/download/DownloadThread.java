/*
 * Runs one download on its own thread: finds the queued task by url, streams the HTTP response
 * into a file under storePath named after the task, and updates the task's status, sizes and path
 * as it goes. Each step is reported through the callback, and whatever the outcome the finally
 * block hands the thread slot back to DownloadQueue.
 */
package jallalor.mobi.market.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads one task's url into storePath, reporting status, progress, end or failure to the callback. */
public class DownloadThread extends Thread {
    private final int id;
    private final String url;
    private final String storePath;
    private final DownloadMarketService.DownloadCallback callback;

    public DownloadThread(Context c, int id, boolean installAfter, String extraInfo, String url,
            DownloadMarketService.DownloadCallback callback, String storePath) {
        this.id = id;
        this.url = url;
        this.callback = callback;
        this.storePath = storePath;
    }

    @Override
    public void run() {
        DownloadTask task = DownloadQueue.getTask(url);
        try {
            task.status = 1;
            callback.onStatus(id, url);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            int length = conn.getContentLength();
            // An unknown length (-1) keeps the previous totalSize.
            if (length > 0) {
                task.totalSize = length;
            }
            new File(storePath).mkdirs();
            File file = new File(storePath, task.name);
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    task.downloadedSize += n;
                    // Percent uses long arithmetic: 4096 of 8192 bytes gives 409600 / 8192 = 50.
                    callback.onProgressUpdate(url, task.downloadedSize * 100L / task.totalSize + "");
                }
            }
            // Sets the total to the bytes actually read, so the size is exact even when no length
            // was sent.
            task.totalSize = task.downloadedSize;
            task.path = file.getPath();
            task.status = 2;
            callback.onComplete(url);
        } catch (Exception e) {
            task.status = 404;
            callback.onFail(url);
        } finally {
            // Locks the same monitor as DownloadQueue's static synchronized methods.
            synchronized (DownloadQueue.class) {
                DownloadQueue.freeThreads++;
            }
        }
    }
}
