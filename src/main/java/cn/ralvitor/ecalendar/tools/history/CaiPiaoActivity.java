/*
 * Hosts a WebView with back, forward and refresh buttons. It opens the URL passed in the intent
 * extra, or a fixed default when the extra is empty or not an http or https URL. Page and browser
 * events go to client objects built with this activity. handleUrl decides for each URL whether to
 * load and record it, or, for the site's login page when no user is signed in, to open the app's
 * own login screen. The shouldResumeLogin flag carries that decision to onResume, which starts a
 * background login-state check once a user id exists.
 */
package cn.ralvitor.ecalendar.tools.history;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;

import org.json.JSONObject;

public class CaiPiaoActivity extends EFragmentActivity implements View.OnClickListener {

	WebView webView;
	String url = "";
	/**
	 * Back navigates the WebView only while this count is above zero; otherwise the back button
	 * closes the activity.
	 */
	int historyIndex = 0;
	String currentUrl = "";
	private RelativeLayout frameLayout;
	LoadingView loadingView;
	ProgressBar progressBar;
	JSONObject json;
	private Animation rotateAnimation;
	private ImageButton backButton;
	private ImageButton forwardButton;
	ImageButton refreshButton;
	/**
	 * Set when handleUrl opens the login screen and cleared in onResume, so each trip to the login
	 * screen triggers at most one check.
	 */
	private boolean shouldResumeLogin;
	Handler handler = new CaiPiaoHandler(this);

	/**
	 * Starts a new thread on each call. manual is false for the first check during setup and true
	 * for the check after returning from login.
	 */
	private void fetchLoginState(Context context, boolean manual) {
		LoginCheckThread thread = new LoginCheckThread(this, manual, context);
		thread.start();
	}

	@Override
	public int getPageType() {
		return 5;
	}
	
	public void handleUrl(WebView view, String url2) {
		// A login-page URL is never loaded in the view. When a user id already exists, nothing
		// happens for it at all. Every other URL is loaded in this view and recorded through
		// CalendarUtils.
		if (url2.startsWith("http://emb.500.com/common/login/login")) {
			if (TextUtils.isEmpty(SyncManager.getInstance(this).getUserId())) {//点击了登录按钮时候
				startActivity(new Intent(this, RegistAndLoginActivity.class));
				shouldResumeLogin = true;
			}
		} else {
			view.loadUrl(url2);
			currentUrl = url2;
			CalendarUtils.recordUrl(currentUrl);
		}
	}

	public void initWebView() {
		backButton = (ImageButton) findViewById(R.id.button1);
		backButton.setOnClickListener(this);
		forwardButton = (ImageButton) findViewById(R.id.button2);
		forwardButton.setOnClickListener(this);
		forwardButton.setVisibility(View.GONE);
		refreshButton = (ImageButton) findViewById(R.id.btn_refresh_web);
		refreshButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		loadingView = (LoadingView) findViewById(R.id.loadingView1);
		loadingView.setBackground(R.drawable.blank);
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);//这里需要设置成true才支持Js作用
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//需要设置成true才支持js里面window.open的功能
		// Each setting is applied only on SDK levels that provide it. An exception from any call
		// is swallowed and skips the settings after it.
		try {
			webView.getSettings().setAllowFileAccess(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				webView.getSettings().setDatabaseEnabled(true);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
				webView.getSettings().setAppCacheEnabled(true);
				webView.getSettings().setDomStorageEnabled(true);
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		    }
		} catch (Exception e) {
		}
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new CaiPiaoWebViewClient(this));
		webView.setWebChromeClient(new CaiPiaoChromeClient(this));
		// The first login check runs, non-manual, as soon as the WebView is configured.
		fetchLoginState(getApplicationContext(), false);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.button1:
			// Both conditions must hold to step back in the page history. After either branch, the
			// forward button is shown only if the WebView can go forward.
			if (webView.canGoBack() && historyIndex > 0) {
				historyIndex--;
				webView.goBack();
			} else {
				finish();
			}
			if (webView.canGoForward()) {
				forwardButton.setVisibility(View.VISIBLE);
			} else {
				forwardButton.setVisibility(View.GONE);
			}
			break;
		case R.id.button2:
			if (webView.canGoForward()) {
				historyIndex++;
				webView.goForward();
			}
			if (webView.canGoForward()) {
				forwardButton.setVisibility(View.VISIBLE);
			} else {
				forwardButton.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_refresh_web:
			// The animation repeats without end (set in onCreate), and the button is made
			// unclickable as the reload starts.
			refreshButton.startAnimation(rotateAnimation);
			refreshButton.setClickable(false);
			webView.reload();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caipiao_activity);
		url = getIntent().getStringExtra("500comurl");
		// Falls back to the default when the extra is missing, empty, or not an http or https URL.
		if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
			url = "http://emb.500.com/common";
		}
		shouldResumeLogin = false;
		// Loaded before initWebView attaches the refresh click handler, so the animation exists
		// before any click.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_cycle);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		frameLayout = (RelativeLayout) findViewById(R.id.frameLayout1);
		setupRootLayout(frameLayout);
		initWebView();
	}

	@Override
	protected void onDestroy() {
		// The layout's children are removed before the WebView is destroyed.
		if (frameLayout != null) {
			frameLayout.removeAllViews();
		}
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag first stops later resumes from repeating the check. The check runs
		// only if the user now has an id after visiting the login screen.
		if (shouldResumeLogin) {
			shouldResumeLogin = false;
			Context context = getApplicationContext();
			if (!TextUtils.isEmpty(SyncManager.getInstance(context).getUserId())) {
				fetchLoginState(context, true);
			}
		}
	}

}
