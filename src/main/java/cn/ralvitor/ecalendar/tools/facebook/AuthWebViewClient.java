/*
 * When a page starting to load is at the callback address, stops that load and passes the full
 * address to the activity to pull the credential from. Other pages load normally.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 授权页转到回调地址时从地址取凭据 */
class AuthWebViewClient extends WebViewClient {
    private final OauthFaceBookActivity activity;

    AuthWebViewClient(OauthFaceBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url.startsWith("http://callback.example/oauth/facebook_callback")) {
            view.stopLoading();
            activity.parseRedirectUrl(url);
        }
    }
}
