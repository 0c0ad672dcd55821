/*
 * Sends each link navigation through the activity's handleUrl, counting it in historyIndex, and
 * drives the loading UI. The bar appears when a page starts and hides when it finishes. Message 2
 * then stops the refresh spin.
 */
package cn.ralvitor.ecalendar.tools.history;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CaiPiaoWebViewClient extends WebViewClient {
    private final CaiPiaoActivity activity;

    CaiPiaoWebViewClient(CaiPiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.historyIndex++;
        activity.handleUrl(view, url);
        // Returning true keeps the WebView from loading the address itself, leaving the choice to
        // handleUrl.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(android.view.View.GONE);
        activity.handler.sendEmptyMessage(2);
    }
}
