package cn.ralvitor.ecalendar.tools.notebook;

/** Hears the recording player: the clip is being fetched, was fetched, or finished playing. */
public interface PlaybackListener {
    void onDownload();

    void onDownloadSuccessed(String path);

    void onCompletion();
}
