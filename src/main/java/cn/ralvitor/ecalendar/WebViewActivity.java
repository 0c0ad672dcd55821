/*
 * Sets the title from the extras and wires the on-screen back button to the same path as the
 * system back key. It then loads the webUrl extra into a WebView with JavaScript on. Back first
 * steps through the WebView's history and leaves the screen only when there is none.
 */
package cn.ralvitor.ecalendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

/** Shows the page of the "webUrl" extra, titled with "webTitle" when one is given. */
public class WebViewActivity extends EFragmentActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_web);
        applyTheme((LinearLayout) findViewById(R.id.root_layout));
        String title = getIntent().getStringExtra("webTitle");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.text_title)).setText(title);
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
