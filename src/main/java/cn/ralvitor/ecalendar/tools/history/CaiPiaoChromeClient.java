/*
 * Mirrors the WebView's load progress, from 0 to 100, onto the activity's progress bar.
 */
package cn.ralvitor.ecalendar.tools.history;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CaiPiaoChromeClient extends WebChromeClient {
    private final CaiPiaoActivity activity;

    CaiPiaoChromeClient(CaiPiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }
}
