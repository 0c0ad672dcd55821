/*
 * Shows the activity's progress bar while the authorisation page loads. Once progress reaches 100
 * it makes the bar invisible, which keeps its space in the layout.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 授权页载入中显示进度 */
class AuthChromeClient extends WebChromeClient {
    private final OauthFaceBookActivity activity;

    AuthChromeClient(OauthFaceBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.INVISIBLE);
    }
}
