/*
 * In-app browser screen: it reads "title" and "url" from the intent and hands them to
 * WebPresenter, and it exposes showPage, loadUrl, setReferer, setTitle, goBackPage and exitPage
 * through WebPageView. showPage builds a fresh NativeWebView with its own clients and progress
 * bar, which the other methods then use. Share info from ShareBridge turns the top-right menu into
 * a share button; without it, the menu opens the link stored in the menu text's tag. Links that
 * don't start with http, downloads and external opens are handed to other apps through ACTION_VIEW
 * intents.
 */
package cn.lannenia.weather.module.main.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.component.widget.WeWebProgressBar;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.widget.webview.NativeWebView;
import cn.lannenia.weather.module.main.model.bean.ShareInfoBean;
import cn.lannenia.weather.module.term.component.dialog.ShareDialog;
import cn.lannenia.wlweather.presenter2.WebPresenter;
import cn.lannenia.wlweather.share.ShareBridge;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.WebPageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：    提供APP内Web功能的支持
 */
public class NativeWebActivity extends AppBaseActivity<WebPresenter, WebPageView> implements WebPageView, ShareBridge.ShareListener {

    @BindView(R.id.web_title_txt)
    TextView mWebTitleTxt;
    @BindView(R.id.web_menu_txt)
    TextView mWebMenuTxt;
    @BindView(R.id.web_menu_img)
    ImageView mWebMenuImg;
    @BindView(R.id.web_view_layout)
    FrameLayout mWebViewLayout;
    @BindView(R.id.web_close_img)
    ImageView mWebCloseImg;

    /**
     * Null until showPage runs; goBackPage, loadUrl and onBackPressed use it directly, so showPage
     * must have run first.
     */
    private NativeWebView webView;
    /**
     * Null until setReferer is called; once set, every loadUrl sends it as the Referer header.
     */
    private Map<String, String> refererHeaders;
    private WeWebProgressBar progressBar;
    /**
     * The last non-null share payload; while it is set, a menu click opens the share dialog.
     */
    private ShareInfoBean shareInfo;

    /**
     * Sets only the "url" extra, so initWebInfo gets a null title when the screen is opened this
     * way.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, NativeWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Opens a protocol link: a web address in this screen, any other scheme with the app that
     * handles it.
     */
    public static void openProtocol(Context context, String url) {
        // Any url starting with "http", so both http and https, opens in this screen; url must not
        // be null.
        if (url.startsWith("http")) {
            start(context, url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no installed app handles the scheme, the link is dropped with no message.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    @Override
    protected Class<WebPresenter> getPresenterClass() {
        return WebPresenter.class;
    }

    @Override
    protected Class<WebPageView> getViewClass() {
        return WebPageView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_web_view_page);
        ButterKnife.bind(this);
        initWebInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Loads the new url into the existing web view instead of rebuilding the page, so showPage
        // must already have run.
        loadUrlFromIntent();
    }

    /**
     * 更新加载进度并处理网页标题
     */
    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Progress can arrive before showPage creates the bar; those updates are ignored.
            if (progressBar == null) {
                return;
            }
            progressBar.setCurrentProgress(progressBar.getProgress());
            // The first 100 ends the bar; any value below 100, or a later 100 after the bar has
            // ended, moves the bar toward it instead. For example, 40 then 100 moves to 40 and
            // then ends at 100.
            if (newProgress >= 100 && !progressBar.isEnded()) {
                progressBar.setProgress(newProgress);
                progressBar.end(progressBar.getProgress());
            } else {
                progressBar.moveTo(newProgress);
            }
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles go to the presenter instead of being set here.
            presenter.handleReceivedTitle(title);
        }
    }

    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden on each page finish and shown again in onPageStarted.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of going on.
            handler.cancel();
        }
    }

    /**
     * 初始化进度条
     */
    private void initProgressBar() {
        // A new bar is built on each showPage, with the horizontal style and a height taken from
        // the dimension resource.
        progressBar = new WeWebProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        int height = getResources().getDimensionPixelSize(R.dimen.common_len_4px);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        progressBar.setLayoutParams(layoutParams);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_web_progress_bar);
        progressBar.setProgressDrawable(drawable);
    }


    /**
     * 从Intent中获取URL并打开
     */
    private void loadUrlFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            Logger.debug("Web page url is [" + url + "]");
            loadUrl(url);
        }
    }

    private void initWebInfo() {
        StatusBarUtils.setStatusBarColor(this,
                ContextCompat.getColor(this, R.color.color_transparent), true);
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String url = intent.getStringExtra("url");
            Logger.debug("Web page url is [" + url + "]");
            // Passes the app name along with the intent's title and url; nothing is passed to the
            // presenter when the intent is null.
            presenter.initWebInfo(title, url, getString(R.string.app_name));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void openExternal(String url) {
        // Any failure, such as no app for the url, is logged and the screen stays open.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void goBackPage() {
        webView.goBack();
    }

    @Override
    public void setReferer(String url) {
        // Builds a new map on each call, so only the latest referer is kept.
        refererHeaders = new HashMap<>();
        refererHeaders.put("Referer", url);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShare(ShareInfoBean shareInfo) {
        // Null hides the icon but keeps any share info stored earlier.
        if (shareInfo != null) {
            this.shareInfo = shareInfo;
            mWebMenuImg.setVisibility(View.VISIBLE);
            mWebMenuImg.setImageResource(R.drawable.ic_toolbar_share);
        } else {
            mWebMenuImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showPage(String title, String url) {
        setTitle(title);
        // Removes the earlier web view and bar so that repeated calls leave exactly one of each.
        mWebViewLayout.removeAllViews();
        webView = new NativeWebView(this);
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadStartListener(this));
        mWebViewLayout.addView(webView);

        initProgressBar();
        // Added after the web view, so the frame draws the bar on top of the page.
        mWebViewLayout.addView(progressBar);
        // This first load goes out without the referer header, unlike loads made through loadUrl.
        webView.loadUrl(url);
    }

    @Override
    public void exitPage() {
        // Calls super directly, skipping this class's back override and the presenter, so the
        // default back handling runs.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The presenter gets whether the web history can go back and the current url, and decides
        // what back does.
        presenter.handleBackEvent(webView.canGoBack(), webView.getUrl());
    }

    @Override
    public void loadUrl(String url) {
        // Null or empty urls are ignored and leave the close button as it was.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Shows the close button once a url is loaded this way, so the page can be closed without
        // stepping back through history.
        mWebCloseImg.setVisibility(View.VISIBLE);
        if (refererHeaders != null) {
            webView.loadUrl(url, refererHeaders);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setTitle(String title) {
        mWebTitleTxt.setText(title);
    }

    @OnClick({R.id.web_back_img, R.id.web_close_img, R.id.web_menu_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.web_back_img:
                //返回
                onBackPressed();
                break;
            case R.id.web_close_img:
                //关闭页面
                finishIfAlive();
                break;
            case R.id.web_menu_img:
                //右上角菜单   分享
                if (shareInfo != null) {
                    new ShareDialog(this).setShareInfo(shareInfo).showIfAlive(this);
                    return;
                }
                try {
                    openProtocol((String) mWebMenuTxt.getTag());
                } catch (Exception e) {
                    Logger.warn(e.getMessage());
                }

                break;
        }
    }

    /**
     * Hands each download url to another app through an ACTION_VIEW intent instead of downloading
     * inside the page.
     */
    public class DownloadStartListener implements DownloadListener {
        private Context context;

        public DownloadStartListener(Context context){
            this.context=context;
        }
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimeType, long length) {
            // 跳转浏览器下载
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // When no app can open the link, the error is only logged.
                Logger.error(e.getMessage());
            }
        }
    }
}
