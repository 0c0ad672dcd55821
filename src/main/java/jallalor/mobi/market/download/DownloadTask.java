/*
 * Holds one download's settings and live state, written by DownloadThread and read on the main
 * thread by UiHandler while the task sits in DownloadQueue.
 */
package jallalor.mobi.market.download;

import android.app.Notification;

/** One download: status 0 waiting, 1 loading, 2 done, 3 unpacking, 404 failed. */
public class DownloadTask {
    public int type;
    public int id;
    public String name;
    public String url;
    public boolean installAfter;
    public String extraInfo;
    public String tag;
    public boolean wifiOnly;
    public String cacheKey;
    public boolean silent;
    public int retryCount;
    public String signature;
    public long appId;
    public String packageName;
    public String appName;
    public String iconUrl;
    public String path;
    public int status = 0;
    public boolean started;
    public int downloadedSize = 0;
    /**
     * Starts at 1 so the progress division never divides by zero before a length is known.
     */
    public int totalSize = 1;
    public Notification notification;
}
