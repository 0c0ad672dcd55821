/*
 * Shows a web page in a WebView built in code rather than taken from the layout. onCreate adds it
 * to mWebViewLayout, turns on JavaScript, copies each page title into mWebTitleTxt and loads the
 * url extra that start puts in the intent. Back goes through the page history before it leaves the
 * screen, and onDestroy detaches the view before it destroys it.
 */
package cn.lannenia.weather.module.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * Shows the web page of the "url" extra, with its title in the toolbar.
 */
public class WebViewActivity extends AppCompatActivity {

    TextView mWebTitleTxt;
    FrameLayout mWebViewLayout;
    ImageView mWebCloseImg;
    TextView mWebMenuTxt;
    ImageView mWebMenuImg;

    private WebView mWebView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        // Created here so that onDestroy can remove and destroy this same instance. mWebViewLayout
        // is its only parent.
        mWebView = new WebView(this);
        mWebViewLayout.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient makes links load inside this view instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mWebTitleTxt.setText(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    void onViewClicked(View view) {
        if (view.getId() == R.id.web_back_img) {
            onBackPressed();
        } else if (view.getId() == R.id.web_close_img) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before onCreate has built the view.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent first, so it is no longer attached to a window when
        // destroy runs.
        mWebViewLayout.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }
}
