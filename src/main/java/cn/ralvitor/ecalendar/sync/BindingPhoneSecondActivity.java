/*
 * Runs the second step of phone binding: setting a password for the number verified in the first
 * step. onCreate reads the phone, the verification code and the fromChange and fromBind flags from
 * the intent extras, then builds the views, with mode chosen as in the first step. The bind button
 * checks that the password is not empty and is valid, encrypts it and starts BindTaskSecond with
 * the phone, code and mode on a new thread. A java.util.Timer refocuses the password field once
 * after 300 ms. The static currentActivity lets the skip page close this screen.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Intent;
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

import cn.ralvitor.ecalendar.bean.UserAccountBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Timer;

/**
 * 绑定手机第二步
 *
 */
public class BindingPhoneSecondActivity extends EFragmentActivity implements View.OnClickListener {
	
	/**
	 * Replaced in onCreate by the phone extra before initViews displays it.
	 */
	private String phone = "";
	
	/**
	 * Filled from the yanzhengma extra and passed unchanged to the bind request.
	 */
	private String code;
	NetworkUtils networkManager;
	
	private Button bindButton;

	private Button backButton;
	
	private LinearLayout rootLayout;
	
	private LinearLayout jumpLayout;

	private TextView jumpText;
	
	private TextView telNumberText;
	
	private EditText passwordInput;
	
	private CheckBox agreementCheckBox;
	
	private TextView titleText;
	
	private TextView hintText;
	
	private LinearLayout agreementLayout;
	
	boolean fromChange = false;
	
	boolean fromBind = false;
	
	/**
	 * Starts as "bind", becomes "replace" for fromChange, and is set back to "bind" if fromBind is
	 * also true.
	 */
	private String mode = "bind";
	public static Activity currentActivity;
	LoadingView loadingView;
	SyncManager accountStore;
	LoginManager userSession;
	
	Handler handler = new BindSecondHandler(this);
	/**
	 * A Timer runs its task on its own background thread. The timer is cancelled in onDestroy so
	 * no focus task runs after the screen is gone.
	 */
	private Timer focusTimer;
    
	private void initViews() {
		telNumberText = (TextView) findViewById(R.id.text_tel_number);
		telNumberText.setText(phone);
		passwordInput = (EditText) findViewById(R.id.et_pws);
		focusView(passwordInput);
		rootLayout = (LinearLayout) findViewById(R.id.linearLayout_root);
		applyTheme(rootLayout);
		agreementLayout = (LinearLayout) findViewById(R.id.ll_xieyi);
		agreementCheckBox = (CheckBox) findViewById(R.id.checkBox_xieyi);
		bindButton = (Button) findViewById(R.id.btn_phone_bind);
		backButton = (Button) findViewById(R.id.btn_back);
		jumpText = (TextView) findViewById(R.id.tv_jump);
		jumpLayout = (LinearLayout) findViewById(R.id.ll_jump);
		titleText = (TextView) findViewById(R.id.text_title);
		hintText = (TextView) findViewById(R.id.text_hint);
		if (fromChange) {
			jumpLayout.setVisibility(View.GONE);
			titleText.setText(getString(R.string.change_phone_number));
			hintText.setText(getString(R.string.change_hint));
			bindButton.setText(getString(R.string.btn_ok));
			mode = "replace";
		}
		if (fromBind) {
			jumpLayout.setVisibility(View.GONE);
			titleText.setText(getString(R.string.bind_phone));
			hintText.setText(getString(R.string.binding_hint));
			bindButton.setText(getString(R.string.bind));
			mode = "bind";
		}
		jumpText.setOnClickListener(this);
		agreementLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.ll_progress);
		loadingView.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == bindButton) {
			// Emptiness is checked before the validity rule. An invalid password shows the error
			// text in black HTML font and refocuses the field.
			String password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				passwordInput.setError(CalendarUtils.getErrorText(this, R.string.enter_psw_empty));
				return;
			}
			if (!CalendarUtils.isValidPassword(password)) {
                passwordInput.setError(Html
                        .fromHtml("<font color=\"#000000\">"
                                + getResources().getString(R.string.wrongPwd)
                                + "</font>"));
                passwordInput.requestFocus();
            } else {
            	CalendarUtils.log("d", "devuser", phone+"<>"+mode);
    			// The password is read again, trimmed and encrypted with mode 1. The phone is sent
    			// as received from the intent.
    			bindPhone(phone, 
    					EcalendarLib.getInstance().doTheEncrypt(passwordInput.getText().toString().trim(), 1), 
    					code,
    					mode);
			}
		} else if (v == agreementLayout) {
			// A tap anywhere on the agreement row flips the checkbox state.
			if(agreementCheckBox.isChecked()){
				agreementCheckBox.setChecked(false);
			}else{
				agreementCheckBox.setChecked(true);
			}
		} else if (v == jumpText) {
			startActivity(new Intent(BindingPhoneSecondActivity.this, BindingPhoneJumpActivity.class));
		}
	}
  
    @Override
    public void onCreate(Bundle bundle){
    	super.onCreate(bundle);
    	setContentView(R.layout.activity_binding_phone_second);
    	// The launching intent must carry extras: getExtras() returns null otherwise, and these
    	// calls would throw.
    	this.phone = getIntent().getExtras().getString("phone");
    	this.code = getIntent().getExtras().getString("yanzhengma");
    	currentActivity = this;
    	accountStore = SyncManager.getInstance(getApplicationContext());
		userSession = LoginManager.getInstance(getApplicationContext());
    	networkManager = NetworkUtils.getInstance();
    	fromChange = getIntent().getExtras().getBoolean("fromChange",false);
    	fromBind = getIntent().getExtras().getBoolean("fromBind", false);
		// Called after the extras are read because initViews displays phone and branches on both
		// flags.
		initViews();
    }
    
    private void focusView(View view){
    	view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// Cancelling the previous timer keeps at most one pending focus task and ends that timer's
		// thread.
		if (focusTimer != null) {
			focusTimer.cancel();
		}
		focusTimer = new Timer();
		focusTimer.schedule(new FocusTask(this, view), 300);
    }

    @Override
    public void onDestroy() {
    	if (focusTimer != null) {
    		focusTimer.cancel();
    		focusTimer = null;
    	}
    	// The static field is cleared only if it still points here, so closing an older instance
    	// leaves a newer one registered.
    	if (currentActivity == this) {
    		currentActivity = null;
    	}
    	super.onDestroy();
    }
    public void bindPhone(String phoneNum, String password, String code, String mode) {
		Thread thread = new BindTaskSecond(this, phoneNum, password, code, mode);
		thread.start();
	}
    
    /**
     * Parses the account string for the given type into a UserAccountBean, then copies its phone,
     * email and both verification flags into the LoginManager session.
     */
    public void saveAccount(String obtainAccountInfo, String accountType) {
		UserAccountBean account = new UserAccountBean();
		account.stringToBean(obtainAccountInfo, accountType);
		userSession.setPhone(account.user_phone);
		userSession.setEmail(account.user_email);
		userSession.setEmailVerified(account.user_email_verified);
		userSession.setPhoneVerified(account.mobile_phone_verified);
	}
}
