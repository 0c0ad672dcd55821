/*
 * Watches the post WebView's load progress and hides the activity's loading view once loading is
 * complete.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Hides the loading view once the linked page has loaded. */
public class ExtWebChromeClient extends WebChromeClient {
    private final LifeDetailsActivity activity;

    public ExtWebChromeClient(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any report of 100 or more hides the view; earlier reports leave it shown.
        if (newProgress >= 100) activity.loadingView.setVisibility(View.GONE);
    }
}
