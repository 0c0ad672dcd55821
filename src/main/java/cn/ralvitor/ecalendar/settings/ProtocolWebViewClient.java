/*
 * Watches the protocol web view's loads. When the error callback fires, it shows the activity's
 * no-data layout; nothing in this class hides that layout again.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A page that fails to load shows the retry row. */
class ProtocolWebViewClient extends WebViewClient {
    private final UserProtocolActivity activity;

    ProtocolWebViewClient(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}
