/*
 * Starts password recovery from a single field that accepts either a phone number or an email
 * address. An optional "uesrName" extra prefills the field when it passes
 * CalendarUtils.isPhoneNumber or the local isEmailValid pattern. Next records a mode and starts
 * EmailIdentifyThread, putting a phone number in the number argument or an email in both the
 * username and email arguments. The activity stores itself in the static instance field when
 * created.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetBackPswWithEmailActivity extends EFragmentActivity.EFragmentWrapper implements
		View.OnClickListener {
	/**
	 * Set to the latest created screen in onCreate; nothing in this class clears it.
	 */
	public static Activity instance;
	private ViewGroup rootLayout;

	private Button backButton;
	EditText emailInput;
	private Button nextButton;
	LoadingView loadingView;
	String phone = "";

	String email = "";
	String nickname = "";
	String password = "";
	/**
	 * 0 for empty input, 1 for a phone number, 2 for anything else treated as an email.
	 */
	int mode = 0;
	Handler handler = new EmailIdentifyHandler(this);

	private SyncManager syncManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getback_psw_email);
		instance = this;

		initViews();
		setupRootView(rootLayout);
		// The key is spelled "uesrName", and the sender must use that exact spelling.
		String str = getIntent().getStringExtra("uesrName");
		if (!TextUtils.isEmpty(str)) {
			// 手机号或邮箱
			if (CalendarUtils.isPhoneNumber(str)||isEmailValid(str)) {
				emailInput.setText(str);
				emailInput.setSelection(str.length());
			}
		}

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
		// The focus task runs through this activity's handler 300 ms after the immediate
		// requestFocus.
		handler.postDelayed(new FocusTask(this, v), 300);
	}

	private void initViews() {
		this.syncManager = SyncManager.getInstance(this);
		rootLayout = (ViewGroup) findViewById(R.id.linearLayout_root);
		emailInput = (EditText) findViewById(R.id.editText_phone_email);
		focusView(emailInput);
		nextButton = (Button) findViewById(R.id.button1);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.ll_progress);
		loadingView.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
			finish();
			break;
		case R.id.button1:
			// This local shadows the email field, so the field keeps its initial empty value.
			String email = emailInput.getText().toString().trim();
			if (email.equals("")) {
				mode = 0;
				emailInput.setError(Html
						.fromHtml("<font color=\"#000000\">"
								+ getResources().getString(R.string.canNotNull)
								+ "</font>"));
				emailInput.requestFocus();
			} else if (CalendarUtils.isPhoneNumber(email)) {
				// 输入的手机号码
				mode = 1;
				requestIdentify(getApplicationContext(), "", "", email);
			} else {
				mode = 2;
				// 输入的邮箱账号
				requestIdentify(getApplicationContext(), email, email, "");
			}
			break;
		default:
			break;
		}

	}

	private boolean isEmailValid(String email) {
		String regEx = "^[a-zA-Z0-9][a-zA-Z0-9._-]+@([a-zA-Z0-9-_]+\\.)+(com|gov|net|com\\.cn|edu\\.cn)$";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/** 每个字符减去17后按Base64解码 */
	public static String downloadBackground(String data) {
		// The shifted characters must form valid Base64, or Base64.decode throws
		// IllegalArgumentException; the decoded bytes become text in the platform default charset.
		char[] de = data.toCharArray();
		for (int i = 0; i < de.length; i++) {
			de[i] -= 17;
		}
		String str = new String(de);
		byte[] encode = Base64.decode(str, Base64.DEFAULT);
		return new String(encode);
	}

	
	/**
	 * 请求生成验证码参数可以是邮箱已经手机号
	 * @param context
	 * @param username
	 * @param email
	 * @param number
	 */
	private void requestIdentify(Context context, String username,
			String email, String number) {

		// Runs on a new thread each time; nothing here blocks a second tap from starting another
		// request.
		new EmailIdentifyThread(this, username, email, number).start();

	}

}
