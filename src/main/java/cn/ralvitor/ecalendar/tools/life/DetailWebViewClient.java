/*
 * Sizes the post's WebView to its content. After each page finishes, this client runs the
 * activity's scrollHeightJs; a later webh: navigation is turned into a layout height instead of
 * being loaded.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** The rich-text post's page: sized to its content (the "webh:" report), other links open outside. */
public class DetailWebViewClient extends WebViewClient {
    private final LifeDetailsActivity activity;

    public DetailWebViewClient(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("webh:")) {
            // The number after the five-character prefix is in dp, so webh:300 becomes dip2px(300)
            // pixels, set as the view's height at full width.
            int height = CalendarUtils.dip2px(activity, Float.parseFloat(url.substring(5)));
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        } else {
            CalendarUtils.openUrl(activity, url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.loadUrl(activity.scrollHeightJs);
    }
}
