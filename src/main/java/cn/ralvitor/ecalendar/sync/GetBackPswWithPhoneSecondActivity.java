/*
 * Final step of phone recovery: shows the phone number from the "phone" extra and takes a new
 * password. Submit rejects an empty password or one that CalendarUtils.isValidPassword refuses,
 * setting an error on the field. A valid password is encrypted with EcalendarLib.doTheEncrypt
 * (argument 1) and passed, with the phone and the "yanZhengMa" code, to PhoneSecondResetThread.
 * Tapping the agreement row flips its checkbox.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Timer;

public class GetBackPswWithPhoneSecondActivity extends EFragmentActivity.EFragmentWrapper
		implements View.OnClickListener {
	private LinearLayout rootLayout;
	private TextView phoneText;
	private EditText passwordInput;
	private LinearLayout agreementLayout;
	private CheckBox agreementCheck;
	private Button submitButton;
	LoadingView loadingView;
	private Button backButton;

	private String phone = "";
	private String code = "";
	Handler handler = new PhoneSecondHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getback_psw_phone_second);
		// Both extras are read from getExtras(), so the intent must carry a bundle or this throws.
		phone = getIntent().getExtras().getString("phone");
		code = getIntent().getExtras().getString("yanZhengMa");
		initViews();
	}

	private void initViews() {
		this.phoneText = (TextView) findViewById(R.id.text_tel_number);
		this.phoneText.setText(phone);
		this.passwordInput = (EditText) findViewById(R.id.et_pws);
		// Focus is requested first; the handler then repeats it through FocusTask 300 ms later.
		focusView(this.passwordInput);
		this.rootLayout = (LinearLayout) findViewById(R.id.linearLayout_root);
		setupRootView(rootLayout);
		agreementLayout = (LinearLayout) findViewById(R.id.ll_xieyi);
		agreementCheck = (CheckBox) findViewById(R.id.checkBox_xieyi);
		submitButton = (Button) findViewById(R.id.btn_phone_regist);
		backButton = (Button) findViewById(R.id.btn_back);
		// The listener is on the whole agreement row, so a tap anywhere in it toggles the
		// checkbox.
		agreementLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.ll_progress);
		// A null listener still marks the overlay clickable, so it takes taps while it is shown.
		loadingView.setOnClickListener(null);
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
		handler.postDelayed(new FocusTask(this, v), 300);
	}

	@Override
	public void onClick(View v) {
		if (v == this.backButton) {
			finish();
		} else if (v == this.submitButton) {
			String password = this.passwordInput.getText().toString().trim();
			// The empty case only sets the error and returns, without moving focus as the
			// invalid-password case does.
			if (TextUtils.isEmpty(password)) {
				this.passwordInput.setError(CalendarUtils.getErrorText(this,
						R.string.enter_psw_empty));
				return;
			}
			boolean isMatch = true;
			if (!CalendarUtils.isValidPassword(password)) {
				isMatch = false;
			}

			if (!isMatch) {
				this.passwordInput.setError(Html.fromHtml("<font color=\"#000000\">"
						+ getResources().getString(R.string.wrongPwd)
						+ "</font>"));
				this.passwordInput.requestFocus();
			} else {
				// The field is read and trimmed again, which yields the same text as password
				// above; only the encrypted form is sent.
				resetPassword(
						phone,
						code,
						EcalendarLib.getInstance().doTheEncrypt(
								this.passwordInput.getText().toString().trim(),
								1));
			}
		} else if (v == this.agreementLayout) {
			// Flips the checkbox, the same as setChecked(!isChecked()).
			if (agreementCheck.isChecked()) {
				agreementCheck.setChecked(false);
			} else {
				agreementCheck.setChecked(true);
			}
		}
	}

	/**
	 * 重置密码第二步
	 * 
	 * @param phone
	 * @param code
	 * @param password
	 */
	public void resetPassword(String phone, String code, String password) {

		// Each call starts a new thread, and the loading view is not shown here.
		new PhoneSecondResetThread(this, phone, code, password)
				.start();
	}
}
