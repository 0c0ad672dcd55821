package cn.ralvitor.ecalendar.tools.history;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the help pages inside this screen's WebView. */
class HelpWebViewClient extends WebViewClient {
    HelpWebViewClient(HelpActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
