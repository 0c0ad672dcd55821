/*
 * Keeps the import screen's progress bar visible while a page loads and makes it invisible once
 * progress reaches 100.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 网页载入中显示进度 */
class FaceBookChromeClient extends WebChromeClient {
    private final ImportFaceBookBirthdayActivity activity;

    FaceBookChromeClient(ImportFaceBookBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.INVISIBLE);
    }
}
