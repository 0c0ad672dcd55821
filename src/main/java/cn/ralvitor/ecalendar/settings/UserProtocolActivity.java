/*
 * Shows a protocol page in an ETWebView. start() passes an optional "url" extra, and onCreate
 * reads it before initViews, so initViews can load it; an empty or missing url falls back to
 * ApiConfig.getServiceProtocolUrl(). Tapping the no-data layout hides it and reloads the service
 * protocol URL, not the url that was passed in.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.config.ApiConfig;

public class UserProtocolActivity extends EFragmentActivity implements View.OnClickListener {

	private LinearLayout rootLayout;
	private Button backButton;
	private ETWebView webView;
	LinearLayout noDataLayout;

	private String url;

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, UserProtocolActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		applyTheme(rootLayout);
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		webView = (ETWebView) findViewById(R.id.etwebview_user);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
		noDataLayout.setOnClickListener(this);
		// The ProtocolWebViewClient is set before any load so that it handles the first page.
		webView.setWebViewClient(new ProtocolWebViewClient(this));
		if (TextUtils.isEmpty(url)) {
			webView.loadUrl(ApiConfig.getServiceProtocolUrl());
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == noDataLayout) {
			// The retry always loads the service protocol address, even when a custom url was
			// given.
			noDataLayout.setVisibility(View.GONE);
			webView.loadUrl(ApiConfig.getServiceProtocolUrl());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_protocol);
		url = getIntent().getStringExtra("url");
		initViews();
	}
}
