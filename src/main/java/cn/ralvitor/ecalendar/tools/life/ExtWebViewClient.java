package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The linked post's page: its links stay in the view; the loading view goes once it is shown. */
public class ExtWebViewClient extends WebViewClient {
    private final LifeDetailsActivity activity;

    public ExtWebViewClient(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingView.setVisibility(View.GONE);
    }
}
