/*
 * Second step of phone recovery: the user enters the code sent to the phone number passed in the
 * "phone" extra. Next starts PhoneResetThread with that phone, the code and an empty password. A
 * 60-second ResendCodeTimer starts in onCreate, keeps the resend button disabled with a seconds
 * countdown, re-enables it when it finishes, and is cancelled in onDestroy. Tapping resend while
 * the stored phone passes isPhoneNumber disables the button, shows an in-progress label and starts
 * PhoneIdentifyThread.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class GetBackPswWithPhoneActivity extends EFragmentActivity.EFragmentWrapper implements
		View.OnClickListener {

	/**
	 * Points at the most recent screen from onCreate, and this class never resets it.
	 */
	public static Activity instance;

	private ViewGroup rootLayout;

	private Button backButton;

	EditText identifyCodeInput;
	Button identifyButton;


	private Button nextButton;
	LoadingView loadingView;
	String email = "";
	String code = "";
	Handler handler = new PhoneIdentifyHandler(this);

	ResendCodeTimer countDownTimer;
	String phone = "";

	private SyncManager syncManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getback_psw_phone);
		instance = this;
		// The launching intent must carry extras; otherwise getExtras() returns null and this line
		// throws.
		phone = getIntent().getExtras().getString("phone");
		initViews();
		setupRootView(rootLayout);
		// 60000 ms total with 1000 ms ticks, so the button counts down about once per second for a
		// minute before onFinish runs.
		countDownTimer = new ResendCodeTimer(60000, 1000);
		countDownTimer.start();
	}

	private void initViews() {
		this.syncManager = SyncManager.getInstance(this);
		rootLayout = (ViewGroup) findViewById(R.id.linearLayout_root);
		identifyCodeInput = (EditText) findViewById(R.id.et_identify_code);
		identifyButton = (Button) findViewById(R.id.btn_identify);
		nextButton = (Button) findViewById(R.id.btn_next);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		identifyButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.ll_progress);
		loadingView.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_identify:
			if (CalendarUtils.isPhoneNumber(phone)) {
				// Made unclickable before the thread starts, so repeated taps during the request
				// are ignored.
				identifyButton.setClickable(false);
				identifyButton.setText(getString(R.string.identify_ing));
				// The phone number goes in the third argument, with the first two empty.
				requestIdentifyCode("", "", phone);
			}

			break;
		case R.id.btn_next:
			String yanzhengma = identifyCodeInput.getText().toString().trim();
			// An empty code sets an error and keeps focus; only a non-empty trimmed code is
			// submitted.
			if (TextUtils.isEmpty(yanzhengma)) {
				identifyCodeInput.setError(CalendarUtils.getErrorText(
						GetBackPswWithPhoneActivity.this,
						R.string.canNotNull));
				identifyCodeInput.requestFocus();
			} else {
				resetPassword(phone, yanzhengma, "");
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls from touching this screen's buttons
		// after it is destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 提交手机号和验证码
	 * 
	 * @param phone
	 * @param code
	 * @param password
	 */
	private void resetPassword(final String phone, String code, String password) {
		new PhoneResetThread(this, phone, code, password).start();;

	}

	/**
	 * Inner class that drives the resend button through the enclosing activity's views on each
	 * tick and on finish.
	 */
	class ResendCodeTimer extends CountDownTimer {

		public ResendCodeTimer(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// Countdown over: the button gets the resend label and both clickable and enabled are
			// restored.
			identifyButton.setText(getString(R.string.identify_again));
			identifyButton.setClickable(true);
			identifyButton.setEnabled(true);
			nextButton.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			identifyButton.setClickable(false);

			identifyButton.setEnabled(false);
			// Integer division gives whole seconds left, for example 59400 ms shows "59" followed
			// by the resend label.
			identifyButton.setText((millisUntilFinished / 1000)
					+ getString(R.string.re_jihuoma));

		}

	}

	/**
	 * 通过号码请求验证码
	 * @param phone
	 * @param email
	 * @param uid
	 */
	private void requestIdentifyCode(String phone, String email, String uid) {
		new PhoneIdentifyThread(this, phone, email, uid).start();
	}

}
