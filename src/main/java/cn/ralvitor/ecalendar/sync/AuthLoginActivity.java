/*
 * Handles an authorization request that another app opens through a VIEW intent. onCreate reads
 * the schemes, name and icon query parameters from the intent URI and shows the requesting app's
 * name and icon. The login button acts on the prefix of the stored request URL: a login request
 * sends handler message 0 and asks TaskManager to log in, and a credits-task request checks the
 * network and starts AuthLoginThread. Cancel and the back key both store an error result URL on
 * the AuthHelper, post it on the default EventBus and close the activity.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.auth.AuthHelper;
import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.sign.TaskManager;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AuthLoginActivity extends EFragmentActivity implements View.OnClickListener {
	/**
	 * Set from the schemes query parameter; stays null when the URI lacks that key.
	 */
	String schemes;
	AuthHelper authHelper = new AuthHelper();
	SynLoginBean loginBean;
	LoadingView loadingView;
	
	private String appName;
	private String appIcon;
	Handler handler = new AuthLoginHandler(this);

	/**
	 * loadingView is assigned only at the end of onCreate, so this null check covers calls that
	 * come earlier. The view is hidden only when it is currently visible.
	 */
	final void hideLoading() {
		if (loadingView != null) {
	        if (loadingView.getVisibility() == View.VISIBLE) {
	            loadingView.setVisibility(View.GONE);
	        }
		}
    } 
	
	/**
	 * The login prefix is tested first. A request URL that matches neither prefix makes the button
	 * do nothing.
	 */
	private void handleLoginClick() {
    	String command = authHelper.getRequestUrl();
    	if (command.startsWith("zhwnl://login")) {
    		CalendarUtils.logDebug("zhwnl://login");
    		syncLogin();
    	} else if (command.startsWith("zhwnl://credits_task")) {
    		CalendarUtils.logDebug("zhwnl://credits_task");
    		// Only the credits-task path checks the network here; without a connection it shows a
    		// toast and starts no thread.
    		if (!CalendarUtils.isNetworkAvailable(this)) {
                CalendarUtils.showToast(AuthLoginActivity.this, R.string.checknet);
                return;
            }
    		Thread thread = new AuthLoginThread(this);
    		thread.start();
    	}
	}
	
	private void syncLogin() {
		// Message 0 is queued before the login request so the handler receives it ahead of any
		// callback result.
		handler.sendEmptyMessage(0);
		TaskManager taskManager = TaskManager.getInstance(this.getApplicationContext());
		taskManager.requestLogin(new SyncLoginCallback(this));
	}
	
	@Override
	protected void onExitPrepare() {
		// Message 3 is queued before super.onExitPrepare runs.
		handler.sendEmptyMessage(3);
		super.onExitPrepare();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        	case R.id.btn_cancel:
                // The AuthHelper object itself is posted, so subscribers read the code=0 error URL
                // from it. The back key in onKeyDown does the same before exiting.
                authHelper.setResultUrl("shopapp://shop.example/AuthError?code=0");
                EventBus.getDefault().post(authHelper);
                exitActivity();
                break;
        	case R.id.btn_login:
        		handleLoginClick();
                break;
        	default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.authlogin_activity);
		ViewGroup mRoot = (ViewGroup) findViewById(R.id.ll_layout);
		applyTheme(mRoot);
		TextView appNameView = (TextView) this.findViewById(R.id.third_app_name);
        ETNetworkImageView appIconView = (ETNetworkImageView) this.findViewById(R.id.third_icon);
        String action = getIntent().getAction();
        // Any intent other than VIEW closes the activity at once. The listener and loadingView
        // setup below still runs afterwards.
        if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				authHelper.setContext(this);
				String url = uri.toString();
				authHelper.setRequestUrl(url);
				// The key set removes duplicates. For a key that appears twice, getQueryParameter
				// returns its first value.
				Set<String> keys = parseQueryKeys(uri);
				for (String key : keys) {
					String value = uri.getQueryParameter(key);
					if ("schemes".equals(key)) {
                		schemes = value;
                	} else if ("name".equals(key)) {
                		appName = value;
                	} else if ("icon".equals(key)) {
                		appIcon = value;
                	}
					CalendarUtils.logDebug("schemes params:" + key + "  value:" + value);
				}
				// The built-in placeholder name is used when the name parameter is missing or
				// empty.
				appNameView.setText(TextUtils.isEmpty(appName) ? "示例应用" : appName);
				appIconView.loadImage(appIcon, R.drawable.migou_icon);
			}
		} else {
			exitActivity();
		}
        this.findViewById(R.id.btn_login).setOnClickListener(this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);
        loadingView = (LoadingView) this.findViewById(R.id.loadingView1);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            authHelper.setResultUrl("shopapp://shop.example/AuthError?code=0");
            EventBus.getDefault().post(authHelper);
            exitActivity();
            // Returning true consumes the back key, so the default back handling never runs on top
            // of exitActivity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Splits the encoded query on '&' and keeps the decoded text before the first '=' of each
     * segment, in the order the keys appear. For example, "a=1&b&c=3" gives a, b, c. An empty
     * query gives a single empty name, and a null query gives an empty set.
     */
    private Set<String> parseQueryKeys(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        } else {
            String query = uri.getEncodedQuery();
            if (query == null) {
                return Collections.emptySet();
            } else {
                Set<String> names = new LinkedHashSet();
                int start = 0;

                do {
                    // 38 and 61 are the character codes of '&' and '='.
                    int next = query.indexOf(38, start);
                    int end = next == -1 ? query.length() : next;
                    int separator = query.indexOf(61, start);
                    // An '=' found past the next '&' belongs to a later segment, so the name runs
                    // to the segment end. For "b&c=3" from start 0, end is 1 and separator 3, so
                    // the name is "b".
                    if (separator > end || separator == -1) {
                        separator = end;
                    }

                    String name = query.substring(start, separator);
                    names.add(Uri.decode(name));
                    // Skipping past the '&' and looping while start < length means a trailing '&'
                    // adds no empty name: "a&" stops after "a".
                    start = end + 1;
                } while (start < query.length());

                return Collections.unmodifiableSet(names);
            }
        }
    }
}
