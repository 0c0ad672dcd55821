/*
 * A WebView that applies a fixed set of settings when constructed, records the platform's default
 * user agent and appends app and device fields to it. All three constructors pass the application
 * context to the superclass and to initSettings. initSettings captures the base user agent before
 * the first refreshUserAgent call, so each refresh rebuilds from that base. The load methods call
 * through to WebView and then onUrlLoaded, which clears the flag that onTouchEvent sets on a
 * finger-down, unless the URL is a javascript: one.
 */
package cn.lannenia.weather.common.widget.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.lannenia.weather.CityManager;
import cn.lannenia.wlweather.network.NetworkUtil;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.support.DeviceInfo;

import java.util.Map;

/**
 * 原生WebView，增加一些默认配置，并在UserAgent中附加应用信息。
 */

public class NativeWebView extends WebView {
    /**
     * True from the first ACTION_DOWN until the next load that is not a javascript: URL, so it
     * records whether the user touched the page since it was last navigated.
     */
    private boolean touched = false;
    /**
     * Default WebView user agent, read once in initSettings; refreshUserAgent always appends to
     * this copy, so repeated refreshes replace the suffix rather than stack it.
     */
    private String baseUserAgent = "";

    public NativeWebView(Context context) {
        this(context.getApplicationContext(), null);
    }

    public NativeWebView(Context context, AttributeSet attrs) {
        this(context.getApplicationContext(), attrs, 0);
    }

    public NativeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);
        initSettings(context.getApplicationContext());
    }

    /**
     * Builds space-separated key/value tokens. net/wifi, open_id and uid appear only when present
     * or non-empty, while app_key/ is always written and left bare when the key is empty.
     */
    private String buildUserAgentSuffix() {
        StringBuilder builder = new StringBuilder();
        builder.append(" app/wlclean");
        builder.append(" v_name/").append(DeviceInfo.getVerName());
        builder.append(" channel/").append(DeviceInfo.getChannel());
        if (NetworkUtil.isWifiConnected(getContext())) {
            builder.append(" net/wifi");
        }
        String openId = PrefUtils.getString("0x0017", "");
        if (!StringUtils.isEmpty(openId)) {
            builder.append(" open_id/").append(openId);
        }
        String uid = PrefUtils.getString("0x004", "");
        if (!StringUtils.isEmpty(uid)) {
            builder.append(" uid/").append(uid);
        }

        builder.append(" device_id/").append(DeviceInfo.getDeviceId());
        builder.append(" app_key/");
        if (!TextUtils.isEmpty(DeviceInfo.getAppKey())) {
            builder.append(DeviceInfo.getAppKey());
        }
        return builder.toString();
    }

    private void initSettings(Context context) {
        // Removes any objects exposed under these three names before JavaScript is enabled below.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        WebSettings settings = getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //允许js弹出窗口
        settings.setJavaScriptEnabled(true);// 设置支持Java脚本
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSaveFormData(false); // 不保存表单数据
        // 设置图片自动加载
        settings.setLoadsImagesAutomatically(true);
        settings.setSavePassword(false); // 不保存密码
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        // Mixed content mode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true); // 设置是否支持缩放
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAllowFileAccess(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Pages are always fetched from the network rather than from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 缓存策略

        settings.setDatabaseEnabled(true);
        // getDir returns the app-private "database" directory, which serves as the geolocation
        // database path below.
        final String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
        // 启用地理定位
        settings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        settings.setGeolocationDatabasePath(dir);

        // Must be read before refreshUserAgent runs; reading it afterwards would capture an
        // already suffixed string that the next refresh would extend again.
        baseUserAgent = settings.getUserAgentString();
        refreshUserAgent();
    }

    /**
     * A javascript: URL runs script in the current page instead of navigating, so it keeps the
     * touched flag; a null or empty URL counts as navigation and clears it.
     */
    private void onUrlLoaded(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("javascript:")) {
            resetTouched();
        }
    }

    protected void resetTouched() {
        touched = false;
    }

    /**
     * Does nothing while CityManager.isReady is false, leaving the previous user agent, possibly
     * still the platform default. Otherwise the result is base + suffix + root, sim_count and
     * dev_mode tokens.
     */
    public void refreshUserAgent() {
        if (CityManager.isReady) {
            String ext = new StringBuilder()
                    .append(" root/").append(DeviceInfo.getRootStatus())
                    .append(" sim_count/").append(DeviceInfo.getSimCountText())
                    .append(" dev_mode/").append(DeviceInfo.getDevMode())
                    .toString();
            getSettings().setUserAgentString(baseUserAgent + buildUserAgentSuffix() + ext);
        }
    }

    @Override
    public final void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        // These data loads take no URL argument, so the WebView's current URL right after the
        // super call is what gets tested.
        onUrlLoaded(getUrl());
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
                                          String encoding, String failUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
        onUrlLoaded(getUrl());
    }

    @Override
    public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        onUrlLoaded(url);

    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        onUrlLoaded(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial finger-down sets the flag; every event still reaches the superclass, so
        // scrolling and zoom keep working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touched = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void postUrl(String url, byte[] postData) {
        super.postUrl(url, postData);
        onUrlLoaded(url);
    }

    @Override
    public void reload() {
        super.reload();
        // Reload is treated like a fresh load of the current URL, so it also clears the touched
        // flag.
        onUrlLoaded(getUrl());
    }
}
