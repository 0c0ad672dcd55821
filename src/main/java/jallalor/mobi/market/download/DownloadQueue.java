/*
 * Keeps the market's downloads in one static list keyed by url, plus an id counter; every method
 * locks the class, the same monitor DownloadThread takes when it hands back a thread slot.
 */
package jallalor.mobi.market.download;

import java.util.ArrayList;

/** The app market's downloads in the order they were added, and the count of free download threads. */
public class DownloadQueue {
    public static final ArrayList<DownloadTask> tasks = new ArrayList<>();
    public static final int maxThreads = 2;
    public static int freeThreads = maxThreads;
    private static int lastId = 0;

    /**
     * Pre-increments, so the first id handed out is 1.
     */
    public static synchronized int nextId() {
        return ++lastId;
    }

    /**
     * A task whose url is already queued is dropped, so a url names one task.
     */
    public static synchronized void enqueue(DownloadTask task) {
        if (getTask(task.url) == null) {
            tasks.add(task);
        }
    }

    public static synchronized DownloadTask getTask(String url) {
        for (DownloadTask task : tasks) {
            if (task.url.equals(url)) {
                return task;
            }
        }
        return null;
    }

    public static synchronized void remove(String url) {
        tasks.remove(getTask(url));
    }
}
