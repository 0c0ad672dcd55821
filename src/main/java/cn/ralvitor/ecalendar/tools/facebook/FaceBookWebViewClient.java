/*
 * Hides the progress bar after each page finishes loading. Once the finished page is at the
 * callback address, it sets the flag that makes Back close the screen.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

/** 邀请页: 载完收起进度; 回到回调地址即邀请完成, 返回键关闭页面 */
class FaceBookWebViewClient extends WebViewClient {
    private final ImportFaceBookBirthdayActivity activity;

    FaceBookWebViewClient(ImportFaceBookBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        if (url.startsWith("http://app.example/oauth/facebook_callback")) activity.shouldFinishOnBack = true;
    }
}
