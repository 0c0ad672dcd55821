package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.manager.DownloadCallback;

/** A fetched recording is handed to the view's listener; a failed fetch is reported as still downloading. */
class ResourceDownloadListener implements DownloadCallback {
    private final RecordVoicePlayView view;

    ResourceDownloadListener(RecordVoicePlayView view) {
        this.view = view;
    }

    @Override
    public void onDownloadComplete(String result) {
        if (view.listener != null) {
            view.listener.onDownloadSuccessed(result);
        }
    }

    @Override
    public void onDownloadInterrupted(String result) {
        if (view.listener != null) {
            view.listener.onDownload();
        }
    }

    @Override
    public void onDownloadStart(String url) {
    }
}
