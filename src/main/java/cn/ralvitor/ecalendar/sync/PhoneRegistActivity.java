/*
 * Registers a new account by phone number in two steps: the user first requests an SMS code, then
 * submits the number together with that code. Both network calls run on their own threads
 * (IdentifyCodeThread, PhoneRegisterThread), each built with this activity, and PhoneRegistHandler
 * handles their messages for the screen. IdentifyCountDownTimer keeps the request button locked
 * while it counts down, then unlocks both buttons when it ends. Leaving by the back button, the
 * hardware back key or the old-user link opens RegistAndLoginActivity and finishes this screen.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Timer;

public class PhoneRegistActivity extends EFragmentActivity.EFragmentWrapper implements View.OnClickListener{

	Button identifyButton;
	EditText identifyCodeEdit;
	/**
	 * Built with this activity so that messages posted from the worker threads can reach the views
	 * held here.
	 */
	Handler messageHandler = new PhoneRegistHandler(this);
	String tempName = "";
	String tempCode = "";
	String phoneNumber = "";
	LoadingView loadingView;
	private EditText phoneEdit;
	private ViewGroup rootLayout;
	private Button backButton, nextButton;
	private SyncManager prefs;
	private TextView oldUserLoginText;
	private RelativeLayout stepOneLayout;
	/**
	 * Kept so a running countdown stays reachable; when it ends, onFinish enables the request
	 * button and the next button again.
	 */
	IdentifyCountDownTimer identifyTimer;
	private final Timer focusTimer = new Timer();
	/**
	 * Static and assigned in onCreate, so other code can reach the latest instance through the
	 * class.
	 */
	public static Activity activity;
	private void initViews() {
		prefs = SyncManager.getInstance(this);
		rootLayout = (ViewGroup) findViewById(R.id.linearLayout_root);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		identifyCodeEdit = (EditText) findViewById(R.id.et_identify_code);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		identifyCodeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		// phoneEdit takes focus first, but onCreate focuses rootLayout right after initViews, so
		// the root ends up focused; each call also queues its own delayed FocusTask.
		focusView(phoneEdit);
		identifyButton = (Button) findViewById(R.id.btn_identify);
		nextButton = (Button) findViewById(R.id.btn_next);
		backButton = (Button) findViewById(R.id.btn_back);
		stepOneLayout = (RelativeLayout) findViewById(R.id.ll_step1);
		oldUserLoginText = (TextView) findViewById(R.id.text_old_user_login);
		oldUserLoginText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		identifyButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.ll_progress);
		// Setting a click listener, even a null one, makes the view clickable, so taps on the
		// loading overlay are consumed and do not reach the views underneath.
		loadingView.setOnClickListener(null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden from both fields because either one may hold it when back is
			// tapped.
			imm.hideSoftInputFromWindow(identifyCodeEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
			Intent intent = new Intent(this,RegistAndLoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_identify:
			// Normalization example: "+86 138 0000 0000" is trimmed, loses its spaces to become
			// "+8613800000000", then loses "+86" to give "13800000000". replaceAll removes every
			// "+86", not only a leading one.
			phoneNumber = phoneEdit.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
			if (CalendarUtils.isPhoneValid(phoneNumber)) {
				CalendarUtils.logMessage("d", "jdoe", EcalendarLib.getInstance().doTheEncrypt(phoneNumber,1));
				// The button stays unclickable and shows the in-progress text until the
				// countdown's onFinish restores it.
				identifyButton.setClickable(false);
				identifyButton.setText(getString(R.string.identify_ing));
				// The code request receives only the encrypted number, with "sms" as the type;
				// phoneNumber keeps the plain value.
				requestIdentifyCode(getApplicationContext(), EcalendarLib.getInstance().doTheEncrypt(phoneNumber,1),
						"sms");
			} else {
				phoneEdit.setError(CalendarUtils.getErrorString(this, R.string.errorPhoneNum));
			}
			break;
		case R.id.btn_next:
			//点击注册按钮
            String tempnumber = phoneEdit.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
            String code = identifyCodeEdit.getText().toString().trim();
            // Checks run in order: empty number, then empty code, then number format. Only the
            // first failure is reported, and focus moves to that field.
            if (TextUtils.isEmpty(tempnumber)) {
                phoneEdit.setError(CalendarUtils.getErrorString(this, R.string.canNotNull));
                phoneEdit.requestFocus();
            } else if (TextUtils.isEmpty(code)) {
                identifyCodeEdit.setError(CalendarUtils.getErrorString(this, R.string.canNotNull));
                identifyCodeEdit.requestFocus();
            } else if(CalendarUtils.isPhoneValid(tempnumber)) {
            	phoneNumber = tempnumber;
                // Registration receives the plain number, not the encrypted form, and an empty
                // email.
                registerPhone(getApplicationContext(),phoneNumber, code, "");
            }else{
            	phoneEdit.setError(CalendarUtils.getErrorString(this, R.string.errorPhoneNum));
            }
			break;
		case R.id.text_old_user_login:
			intent = new Intent(this,RegistAndLoginActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_regist_activity);
		activity = this;
		initViews();
		focusView(rootLayout);
	}
	
	@Override
	protected void onDestroy() {
		focusTimer.cancel();
		super.onDestroy();
	}
	
	class IdentifyCountDownTimer extends CountDownTimer {
	    public IdentifyCountDownTimer(long millisInFuture, long countDownInterval) {
	        super(millisInFuture, countDownInterval);
	    }
	 
	    @Override
	    public void onFinish() {
	    	 identifyButton.setText(getString(R.string.identify_again));
	    	 identifyButton.setClickable(true);
	    	 identifyButton.setEnabled(true);
	    	 nextButton.setEnabled(true);
	    }
	 
	    @Override 
	    public void onTick(long millisUntilFinished) {
	    	identifyButton.setClickable(false);
	    	identifyButton.setEnabled(false);
	    	// Integer division truncates, so 59500 ms remaining shows as 59 followed by the resend
	    	// text.
	    	identifyButton.setText((millisUntilFinished / 1000) + getString(R.string.re_jihuoma));
	    }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,RegistAndLoginActivity.class);
			startActivity(intent);
			finish();
		} 
		// After starting RegistAndLoginActivity and finishing, the key event is still passed on to
		// the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 *  焦点定在指定视图
	 */
	private void focusView(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		// java.util.Timer runs FocusViewTask on its own background thread after 300 ms. All calls
		// share focusTimer, which is cancelled in onDestroy.
		focusTimer.schedule(new FocusTask(this, v), 300);
	}

	/**
	 * 获取手机短信验证码
	 */
	private void requestIdentifyCode(Context context,String phonenumber,String type) {
		new IdentifyCodeThread(this, phonenumber, type).start();
	}
	private void registerPhone(Context context,String phonenumber,String code,String email) {
		new PhoneRegisterThread(this, phonenumber, code, email).start();
	}
}
