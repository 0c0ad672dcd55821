package cn.ralvitor.ecalendar.manager;

/** Hears how a media download goes: started, done with the local path, or cut off. */
public interface DownloadCallback {
    void onDownloadComplete(String result);

    void onDownloadInterrupted(String result);

    void onDownloadStart(String url);
}
