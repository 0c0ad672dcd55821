package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: JavaScript and DOM storage on, links open in place. With the remove-ad
 * script on, each loaded page drops the elements whose class names an ad.
 */
public class ETWebView extends WebView {
    public boolean flagAuthorize2Show = true;
    public boolean isGetTitle = true;
    private boolean removeAds;

    public ETWebView(Context context) {
        this(context, null);
    }

    public ETWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (removeAds) {
                    view.loadUrl("javascript:(function(){var a=document.querySelectorAll('[class*=\"ad-\"],[class*=\"-ad\"]');"
                            + "for(var i=0;i<a.length;i++)a[i].parentNode.removeChild(a[i]);})()");
                }
            }
        });
    }

    public void setIsNeedLoadRemoveAdJs(boolean on) {
        removeAds = on;
    }
}
