/*
 * Collects an email address and password, checks them, and starts a background login thread once
 * the network is available. On creation the account field is prefilled from the account
 * SyncManager last stored, unless that value is one of four fixed codes, in which case the first
 * Google or Android email account on the device is used. The register button runs its checks in a
 * fixed order: email not empty, email format, password not empty, then password pattern. The first
 * failure puts an error on that field and stops. The back key, the back button and the old-user
 * link each start RegistAndLoginActivity and finish this screen, and the phone link switches to
 * PhoneRegistActivity.
 */
package cn.ralvitor.ecalendar.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailRegistActivity extends EFragmentActivity.EFragmentWrapper implements
		View.OnClickListener {
	private ViewGroup rootLayout;
	private TextView titleView;
	private Button backButton;
	ImageView clearNameButton;
	ImageView clearPasswordButton;
	private TextView phoneRegistView;
	private Button registButton;
	private TextView oldUserLoginView;
	EmailAutoCompleteTextView emailInput;
	EditText passwordEdit;
	/**
	 * Account string read from SyncManager; it is blanked when it equals one of the four fixed
	 * codes, so those values never prefill the field.
	 */
	private String cachedAccount;
	SynLoginBean loginBean;
	LoadingView loadingView;
	ConfirmDialog commonHelper;
	/**
	 * Used as the prefill source before initViews runs; each register click then overwrites it
	 * with the trimmed field text.
	 */
	String email;
	String password;
	private SyncManager syncManager;
	/**
	 * Handler and watchers are built with this activity at field initialization, before onCreate
	 * runs.
	 */
	Handler handler = new EmailRegistHandler(this);
	TextWatcher emailWatcher = new EmailTextWatcher(this);
	TextWatcher passwordWatcher = new PasswordTextWatcher2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_regist_activity);
		this.syncManager = SyncManager.getInstance(getApplicationContext());
		// equals is called directly on the result, so getAccount must not return null here.
		this.cachedAccount = this.syncManager.getAccount();
		// These four fixed values count as no saved account, so the device accounts are searched
		// instead.
		if ((this.cachedAccount.equals("1001"))
				|| (this.cachedAccount.equals("1002"))
				|| (this.cachedAccount.equals("1003"))
				|| (this.cachedAccount.equals("1004")))
			this.cachedAccount = "";
		if (!TextUtils.isEmpty(this.cachedAccount)) {
			// 已经上次登录过则直接显示上次登录的用户名
			this.email = this.cachedAccount;
		} else {
			// 没有则先读取google账号
			findAccountEmail();
		}

		initViews();
		setupRootView(this.rootLayout);
	}

	/**
	 * 
	 * 获取手机上的google账号或邮件账号
	 * 
	 */
	private void findAccountEmail() {
		AccountManager accountManager = AccountManager
				.get(getApplicationContext());
		Account[] accounts = accountManager.getAccounts();
		if ((accounts == null) || (accounts.length <= 0))
			return;
		// Returns at the first account whose type is com.google or com.android.email, in
		// AccountManager order. For example, accounts [exchange, com.android.email a@x, com.google
		// b@y] give a@x. If nothing matches, email keeps its previous value.
		for (int i = 0;; i++) {
			if (i >= accounts.length)
				return;
			if ("com.google".equals(accounts[i].type)) {
				this.email = accounts[i].name;
				return;
			}
			if ("com.android.email".equals(accounts[i].type)) {
				this.email = accounts[i].name;
				return;
			}
		}
	}

	private void initViews() {
		rootLayout = (ViewGroup) findViewById(R.id.ll_root);
		loadingView = (LoadingView) findViewById(R.id.ll_progress);
		// Passing null still makes the overlay clickable, so while it is visible it takes the taps
		// instead of the form underneath.
		loadingView.setOnClickListener(null);
		titleView = (TextView) findViewById(R.id.tv_title);
		phoneRegistView = (TextView) findViewById(R.id.tv_phone_regist);
		passwordEdit = (EditText) findViewById(R.id.edt_password);
		emailInput = (EmailAutoCompleteTextView) findViewById(R.id.autocompletetv_account);
		backButton = (Button) findViewById(R.id.btn_back);
		registButton = (Button) findViewById(R.id.btn_regist);
		clearNameButton = (ImageView) findViewById(R.id.iv_clear_name);
		clearPasswordButton = (ImageView) findViewById(R.id.iv_clear_psw);
		oldUserLoginView = (TextView) findViewById(R.id.text_old_user_login);
		oldUserLoginView.setOnClickListener(this);
		// Watchers are attached before the prefill below, so setting the prefilled text already
		// passes through the email watcher.
		emailInput.addTextChangedListener(emailWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		registButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		clearNameButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		phoneRegistView.setOnClickListener(this);
		titleView.setText(getResources().getString(R.string.login_activity_5));
		registButton.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(email))
			emailInput.setText(email);
		focusView(emailInput);
		emailInput.setupAdapter();
		// Checked after the prefill, so the clear icon stays visible only when an address was
		// filled in.
		if (TextUtils.isEmpty(emailInput.getText().toString()))
			clearNameButton.setVisibility(View.GONE);
	}

	/**
	 * Called from onPause so the account suggestion watcher is removed while the screen is in the
	 * background; onResume re-attaches it.
	 */
	public void dismissAccountDropdown() {
		emailInput.detachTextWatcher();
	}

	public void showAccountDropdown() {
		emailInput.attachTextWatcher();
	}

	@Override
	public void onClick(View view) {
		// Views are matched by reference against the stored fields, not by id.
		if (view == this.backButton) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
			startActivity(new Intent(this, RegistAndLoginActivity.class));
			finish();
		}

		else if (view == this.registButton) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
			// Both values are trimmed, so leading and trailing spaces are dropped before the
			// password pattern is applied.
			password = this.passwordEdit.getText().toString().trim();
			email = this.emailInput.getText().toString().trim();
			if (TextUtils.isEmpty(email)) {
				emailInput.setError(Html
						.fromHtml("<font color=\"#000000\">"
								+ getResources().getString(R.string.canNotNull)
								+ "</font>"));
				emailInput.requestFocus();
			} else {
				if (!CalendarUtils.isEmail(email)) {
					emailInput.setError(Html.fromHtml("<font color=\"#000000\">"
							+ getResources().getString(
									R.string.wrongEmailAddress) + "</font>"));
					emailInput.requestFocus();
				} else {
					// Email errors take priority: the password is only examined once the email is
					// non-empty and well formed.
					if (password.equals("")) {
						passwordEdit.setError(Html
								.fromHtml("<font color=\"#000000\">"
										+ getResources().getString(
												R.string.canNotNull)
										+ "</font>"));
						passwordEdit.requestFocus();
					} else if (this.isPasswordValid(password)) {
						// Despite the register label, the valid pair goes to login, which checks
						// the network and then starts EmailLoginThread.
						login(this.getApplicationContext(), email, password);
					} else {
						this.passwordEdit.setError(Html.fromHtml("<font color=\"#000000\">"
								+ getResources().getString(R.string.wrongPwd)
								+ "</font>"));
						passwordEdit.requestFocus();
					}
				}
			}
		}

		else if (view == this.clearNameButton) {
			emailInput.setText("");
		}

		else if (view == this.clearPasswordButton) {
			passwordEdit.setText("");
		} else if (view == this.phoneRegistView) {
			startActivity(new Intent(this, PhoneRegistActivity.class));
			finish();
		} else if (view == this.oldUserLoginView) {
			startActivity(new Intent(this, RegistAndLoginActivity.class));
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first starts RegistAndLoginActivity and finishes this screen, then still passes the
		// event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, RegistAndLoginActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissAccountDropdown();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showAccountDropdown();
	}

	private boolean isPasswordValid(String password) {
		// matches() needs the whole string to fit, meaning 6 to 20 non-whitespace characters. For
		// example "abc123" passes, while "abc12" (too short) and "abc 123" (inner space) fail.
		String regEx = "(\\S){6,20}";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();
	}

	@Override
	protected void onExitPrepare() {
		// Uses the title view's window token to hide the keyboard before the superclass exit
		// handling.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(titleView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		super.onExitPrepare();
	}

	/**
	 * 让指定的view获取焦点
	 * 
	 * @param v
	 */
	private void focusView(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		// A one-shot Timer runs FocusTask 300 ms later and then cancels itself, which ends the
		// Timer's background thread instead of leaving it idle.
		final Timer timer = new Timer();
		final TimerTask focusTask = new FocusTask(this, v);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				focusTask.run();
				timer.cancel();
			}
		}, 300);
	}

	private void login(Context context, String email, String password) {
		//判断网络
		if (!CalendarUtils.isNetworkAvailable(context)) {
			CalendarUtils.showToast(context, R.string.connectServerFailed);
			return;
		}
		EmailLoginThread emailLoginThread = new EmailLoginThread(this, email,
				password,context);
		emailLoginThread.start();
	}

	/**
	 * Unlike login, the network check and toast use this activity, while the passed context goes
	 * only to the thread.
	 */
	final void regist(Context context, String email, String password) {
		//判断网络
		if (!CalendarUtils.isNetworkAvailable(this)) {
			CalendarUtils.showToast(this, R.string.connectServerFailed);
			return;
		}else{
			EmailRegistThread emailRegistThread = new EmailRegistThread(this,
					email, password,context);
			emailRegistThread.start();
		}
	}

	final void hideLoading() {
		// Only a visible loading view is changed; it becomes INVISIBLE, so it keeps its layout
		// space.
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
	}
}
