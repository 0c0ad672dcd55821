/*
 * Runs an OAuth implicit-grant login for the app. onCreate first looks for an installed proxy
 * login activity: if one exists, it starts it with request code 1; otherwise it marks the service
 * unavailable and loads the authorization page in the embedded WebView. Both paths store an access
 * token and an absolute expiry in fields. onActivityResult reads them from the returned extras,
 * and parseRedirectUrl reads them from a redirect URL it is given. A non-empty token goes to
 * fetchUserInfo, which starts a TokenFetchThread. An empty token either falls back to the web page
 * or cancels through the shared FaceBookAuthCallback listener.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OauthFaceBookActivity extends EFragmentActivity implements View.OnClickListener {
    private Button cancelButton;
    private WebView webView;
    private LinearLayout rootLayout;
    ProgressBar progressBar;

    private String appId = "YOUR_FACEBOOK_APP_ID";
    private String permissions = "user_birthday," + "friends_birthday," + "user_events," + "friends_events,"
            + "publish_actions";
    private String redirectUri = "http%3a%2f%2fcallback.example%2foauth%2ffacebook_callback";

    /**
     * Built once at field initialization from appId, redirectUri and permissions, so later changes
     * to those fields do not reach this URL. response_type=token asks for the token in the URL
     * fragment, which is the part parseRedirectUrl extracts.
     */
    private String authUrl = "https://m.facebook.com/dialog/oauth?client_id=" + appId + "&redirect_uri=" + redirectUri
            + "&display=touch&response_type=token&scope=" + permissions;

    String accessToken = "";

    String pendingAction = "";
    String pendingUrl = "";
    String pendingToken = "";
    /**
     * Absolute expiry in epoch milliseconds. Long.MAX_VALUE means the returned lifetime was zero
     * or could not be read.
     */
    long expiresAt = 0;

    /**
     * Set only when no proxy login activity is installed. While it is set, a non-OK result neither
     * finishes the activity nor fires onCancel.
     */
    private boolean facebookUnavailable = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                accessToken = extras.getString("access_token");
                // expires_in may arrive as a Long or as a String. Any other type, or a string that
                // fails to parse, leaves expires at 0.
                Object expSeconds = extras.get("expires_in");
                long expires = 0;
                if (expSeconds instanceof Long) {
                    expires = ((Long) expSeconds).longValue();
                } else if (expSeconds instanceof String) {
                    try {
                        expires = Long.parseLong((String) expSeconds);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // A zero lifetime is treated as never expiring. Otherwise seconds become an
                // absolute time, e.g. expires_in 3600 gives now + 3,600,000 ms.
                if (expires == 0) {
                    expiresAt = Long.MAX_VALUE;
                } else {
                    expiresAt = System.currentTimeMillis() + (expires * 1000);
                }
                if (accessToken != null && !accessToken.equals("")) {
                    fetchUserInfo(getApplicationContext(), accessToken);
                } else {
                    // 根据网址认证
                    loadAuthPage(authUrl);
                }
            } else if (!facebookUnavailable) {
                // The user cancelled or the login failed, so the screen closes and any registered
                // listener is told through onCancel.
                finish();
                FaceBookAuthCallback.AuthListener iuf = FaceBookAuthCallback.listener;
                if (iuf != null) {
                    iuf.onCancel();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // The soft input is toggled only while the input method manager reports it active, so
            // a keyboard is not left over the previous screen.
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
            if (manager.isActive()) {
                manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oauth_facebook_activity);

        rootLayout = (LinearLayout) findViewById(R.id.LinearLayout_bg);

        cancelButton = (Button) findViewById(R.id.button1);
        webView = (WebView) findViewById(R.id.webView1);
        cancelButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.INVISIBLE);

        applyTheme(rootLayout);

        // Cookies, history, form data and cache are all wiped so the login page starts without an
        // earlier session. JavaScript is enabled for the login page, and passwords and form data
        // are not saved.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new AuthWebViewClient(this));
        webView.setWebChromeClient(new AuthChromeClient(this));

        final Intent intent = new Intent();
        // Explicit component for the external login proxy. An empty result from
        // queryIntentActivities means no such activity is installed.
        intent.setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
        if (!getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            intent.putExtra("client_id", appId);
            intent.putExtra("scope", permissions);
            // Request code 1 is the only code onActivityResult handles.
            this.startActivityForResult(intent, 1);
        } else {
            facebookUnavailable = true;
            loadAuthPage(authUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the WebView's page history and leaves the activity only
            // when there is none.
            if (null != webView && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void fetchUserInfo(Context context, String accessToken) {
        Thread thread = new TokenFetchThread(this, accessToken);
        thread.start();
    }

    void parseRedirectUrl(String url) {
        // The greedy pattern captures everything from '#access_token=' to the end of the URL. The
        // 14-character prefix is cut off and the value stops at the first '&', e.g.
        // '#access_token=abc&expires_in=3600' yields 'abc'. With no match the previous token is
        // kept.
        Pattern pattern = Pattern.compile("#access_token=.*");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String access_token = matcher.group();
            if (access_token.contains("&")) {
                accessToken = access_token.substring(14, access_token.indexOf("&"));
            } else {
                accessToken = access_token.substring(14);
            }
        }

        // Same approach with the 11-character 'expires_in=' prefix: 'expires_in=3600&x=1' gives
        // '3600', so expiresAt becomes now + 3,600,000 ms.
        Pattern expiresPattern = Pattern.compile("expires_in=.*");
        Matcher expiresMatcher = expiresPattern.matcher(url);
        if (expiresMatcher.find()) {
            String expire_time = expiresMatcher.group();
            String expires = "";
            if (expire_time.contains("&")) {
                expires = expire_time.substring(11, expire_time.indexOf("&"));
            } else {
                expires = expire_time.substring(11);
            }
            expiresAt = System.currentTimeMillis() + Long.valueOf(expires) * 1000;
        }

        if (accessToken != null && !accessToken.equals("")) {
            fetchUserInfo(getApplicationContext(), accessToken);
        } else {
            finish();
            FaceBookAuthCallback.AuthListener iuf = FaceBookAuthCallback.listener;
            if (iuf != null) {
                iuf.onCancel();
            }
        }
    }

    private void loadAuthPage(String authUrl) {
        // Empty or null URLs are ignored. The value 0 is View.VISIBLE, so the progress bar shows
        // while the page loads.
        if (!TextUtils.isEmpty(authUrl)) {
            webView.loadUrl(authUrl);
            progressBar.setVisibility(0);
        }
    }

    Handler handler = new AuthMessageHandler(this);

}
