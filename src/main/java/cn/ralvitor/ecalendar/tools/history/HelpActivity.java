/*
 * Shows a remote help page in a WebView and makes "back" step through that page's history before
 * the screen is left. onCreate sets up the WebView's script, storage and plugin settings by SDK
 * level, attaches a HelpWebViewClient and loads the page. The on-screen back button and the
 * hardware back key both go through navigateBack, which goes back one page while the WebView has
 * history and otherwise calls exitActivity.
 */
package cn.ralvitor.ecalendar.tools.history;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

@SuppressLint("NewApi")
@TargetApi(8)
public class HelpActivity extends EFragmentActivity implements View.OnClickListener {
	private WebView webView;
	private LinearLayout rootLayout;
	private Button backButton;

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			navigateBack();
		}
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(7)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		applyTheme(rootLayout);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Any exception from these settings is swallowed, so the settings after a failing call are
		// skipped, but the client is still attached and the page still loads.
		try {
			webView.getSettings().setAllowFileAccess(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				webView.getSettings().setDatabaseEnabled(true);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
				webView.getSettings().setAppCacheEnabled(true);
				webView.getSettings().setDomStorageEnabled(true);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			}
		} catch (Exception e) {

		}
		webView.setScrollBarStyle(0);
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.loadUrl("http://www.help-center.example/s_html/question.html");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			navigateBack();
			// Returning true consumes the key, so the default back handling never runs and only
			// navigateBack decides what happens.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void navigateBack() {
		// With no history left, for example on the first page, the screen is closed through
		// exitActivity instead of moving the WebView.
		if ((webView != null) && (webView.canGoBack())) {
			webView.goBack();
		} else {
			exitActivity();
			return;
		}

	}

}
