/*
 * Runs the first step of binding or changing a phone number: entering the number and an SMS
 * verification code. The identify button normalizes and checks the number, encrypts it and starts
 * SendSmsTask on a new thread, while CodeCountDownTimer keeps the button disabled and shows a
 * countdown. The next button validates both fields and starts VerifyBindTask with the plain number
 * and code. The intent extras fromBind and fromChange pick the layout, the "bind" or "replace"
 * mode and isReplaceMode. The static currentActivity lets BindingPhoneJumpActivity close this
 * screen, and saveAccount copies parsed account data into the LoginManager session.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.UserAccountBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.eloader.image.ETImageView;

public class BindPhoneActivity extends EFragmentActivity implements View.OnClickListener {
	
	private EditText phoneInput;
    EditText codeInput;
    Button identifyButton;
    private Button nextButton;
    private Button backButton;
    private TextView skipText;
    LoadingView loadingView;
    String code = "";
    String phoneState = "";
    /**
     * Holds the normalized number; both the identify and the next buttons overwrite it.
     */
    String phone = "";
    private LoginManager userSession;
    boolean fromBind = false;
    boolean fromChange = false;
    private boolean fromQAuth = false;
    private LinearLayout stepOneLayout;
    private LinearLayout changeHintLayout;
    private LinearLayout titleLayout;
    private LinearLayout jumpLayout;
    private TextView nickNameText;
    private ETNetworkImageView avatarView;
    private TextView nickTypeText;
    private String nickName;
    private String avatarUrl;
    private String accountType;
    /**
     * True when fromChange is set, or when fromBind is set and the stored account type is "0".
     */
    boolean isReplaceMode = false;
    /**
     * Points at the live instance so another screen can finish it. onDestroy clears it only if it
     * still points here, so destroying an older instance never clears a newer one.
     */
    public static Activity currentActivity;
    CodeCountDownTimer countDownTimer;
    SyncManager accountStore;
    private ViewGroup rootLayout;
    
    private TextView titleText;
	/**
	 * Starts as "bind" and becomes "replace" for fromChange. If both extras are true, the fromBind
	 * branch runs last and mode ends as "bind" while isReplaceMode stays true.
	 */
	String mode = "bind";
    
	Handler handler = new PhoneIdentifyHandler(this);
	
	/**
	 * onTick shows whole seconds left using integer division, so 45,300 ms left shows "45"
	 * followed by the suffix text. onFinish re-enables the identify button with retry text.
	 */
	class CodeCountDownTimer extends CountDownTimer{

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
		}

		@Override
		public void onFinish() {
			identifyButton.setText(getString(R.string.identify_again));
			identifyButton.setClickable(true);
			identifyButton.setEnabled(true);
			nextButton.setClickable(true);
		}

		@Override
		public void onTick(long arg0) {
			identifyButton.setClickable(false);
			identifyButton.setEnabled(false);
			identifyButton.setText((arg0 / 1000) + getString(R.string.re_jihuoma));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_skip1:
			startActivity(new Intent(BindPhoneActivity.this, BindingPhoneJumpActivity.class));
			break;
		case R.id.btn_identify:
			// Removes every space and every "+86" anywhere in the text, escaping the plus for the
			// regex. For example, "+86 1xx xxxx" becomes "1xxxxxx".
			phone = phoneInput.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
			if(CalendarUtils.isPhoneNumber(phone)){
				// The button stops taking taps and shows in-progress text before the thread
				// starts, so repeated taps do not send several SMS requests.
				identifyButton.setClickable(false);
				identifyButton.setText(getString(R.string.identify_ing));
				sendSmsCode(getApplicationContext(),
						EcalendarLib.getInstance().doTheEncrypt(phone, 1), "sms");
			}else{
				phoneInput.setError(CalendarUtils.getErrorText(this, R.string.errorPhoneNum));
			}
			break;
		case R.id.btn_next:
			// The field is read again here instead of reusing phone, so the number from the last
			// identify tap is replaced by whatever the field now holds.
			String str = phoneInput.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
			String codes = codeInput.getText().toString().trim();
			// The empty checks run before the format check, and each returns after focusing the
			// first empty field.
			if (TextUtils.isEmpty(str)) {
				phoneInput.setError(CalendarUtils.getErrorText(this,R.string.canNotNull));
				phoneInput.requestFocus();
				return;
			}
			if (TextUtils.isEmpty(codes)) {
				codeInput.setError(CalendarUtils.getErrorText(this,R.string.canNotNull));
				codeInput.requestFocus();
				return;
			}
			if(CalendarUtils.isPhoneNumber(str)){
				phone = str;
				// The number goes to verification unencrypted, with an empty string as the last
				// argument.
				verifyAndBind(getApplicationContext(), phone, codes, "");
			}else{
				phoneInput.setError(CalendarUtils.getErrorText(this, R.string.errorPhoneNum));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_account_phone);
		userSession = LoginManager.getInstance(getApplicationContext());
		accountStore = SyncManager.getInstance(getApplicationContext());
		currentActivity = this;
		// The extras are read before initViews because initViews branches on them. applyTheme
		// comes after initViews because rootLayout is assigned there.
		fromBind = getIntent().getBooleanExtra("fromBind", false);
		fromChange = getIntent().getBooleanExtra("fromChange", false);
		fromQAuth = getIntent().getBooleanExtra("fromQAuth", false);
		initViews();
		applyTheme(rootLayout);
	}

	@Override
	protected void onDestroy() {
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
    private void initViews(){
    	rootLayout = (ViewGroup) findViewById(R.id.linearLayout_root);
    	phoneInput = (EditText) findViewById(R.id.et_phone);
    	codeInput = (EditText) findViewById(R.id.et_identify_code);
		// Both fields use the phone keypad, including the code field.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		focusView(phoneInput);
    	nextButton = (Button) findViewById(R.id.btn_next);
    	backButton = (Button) findViewById(R.id.btn_back);
    	identifyButton = (Button) findViewById(R.id.btn_identify);
    	stepOneLayout = (LinearLayout) findViewById(R.id.ll_step1);
    	skipText = (TextView) findViewById(R.id.tv_skip1);
    	avatarView = (ETNetworkImageView) findViewById(R.id.iv_user_style);
    	nickNameText = (TextView) findViewById(R.id.text_nickName);
    	nickTypeText = (TextView) findViewById(R.id.text_nickType);
    	changeHintLayout = (LinearLayout) findViewById(R.id.ll_change_hind);
    	titleLayout = (LinearLayout) findViewById(R.id.ll_title);
    	jumpLayout = (LinearLayout) findViewById(R.id.ll_jump);
    	titleText = (TextView) findViewById(R.id.text_title);
    	
		if (fromChange) {
			avatarView.setVisibility(View.GONE);
			changeHintLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
			jumpLayout.setVisibility(View.GONE);
			titleText.setText(getString(R.string.change_phone_number));
			mode = "replace";
			isReplaceMode = true;
		}
		// Runs after the fromChange branch, so when both extras are set its title and mode win.
		if (fromBind) {
			avatarView.setVisibility(View.GONE);
			changeHintLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
			jumpLayout.setVisibility(View.GONE);
			titleText.setText(getString(R.string.bind_phone));
			mode = "bind";
		}
		avatarView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
    	
    	skipText.setOnClickListener(this);
    	backButton.setOnClickListener(this);
    	identifyButton.setOnClickListener(this);
    	nextButton.setOnClickListener(this);
    	nickName = userSession.getNickName();
    	avatarUrl = userSession.getAvatarUrl();
    	accountType = accountStore.getAccountType();
    	if(!TextUtils.isEmpty(nickName)){
    		nickNameText.setText(nickName);
    	}
    	if(!TextUtils.isEmpty(avatarUrl)){
			avatarView.loadImage(avatarUrl, R.drawable.person_default);
		}else{
			avatarView.setImageResource(R.drawable.person_default);
		}
    	// Codes "1" to "5" pick an account label, and "0" with fromBind turns on replace mode.
    	// Other codes leave the label text unchanged.
    	if(!TextUtils.isEmpty(accountType)){
    		if("1".equals(accountType)){
    			nickTypeText.setText(getString(R.string.account_sina));
    		}else if("2".equals(accountType)){
    			nickTypeText.setText(getString(R.string.account_qq));
    		}else if("3".equals(accountType)){
    			nickTypeText.setText(getString(R.string.account_renren));
    		}else if("4".equals(accountType)){
    			nickTypeText.setText(getString(R.string.account_baidu));
    		}else if("5".equals(accountType)){
    			nickTypeText.setText(getString(R.string.account_weixin));
    		}else if("0".equals(accountType) && fromBind){
    			isReplaceMode = true;
    		}
    	}
		loadingView = (LoadingView) findViewById(R.id.ll_progress);
		// Setting even a null listener makes the view clickable, so taps on the loading overlay do
		// not reach the views under it.
		loadingView.setOnClickListener(null);
    }
    
    /**
     * Focuses the view at once; the FocusTask queued on the handler repeats the focus later.
     */
    private void focusView(View view){
    	view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// FocusTask is also run once, 300 ms later, through the handler.
		handler.postDelayed(new FocusTask(this, view), 300);
    }
    
    /**
     * Each call starts a new thread, so every tap that passes validation runs its own request.
     */
    private void sendSmsCode(Context context, String phoneNum, String type) {
		Thread thread = new SendSmsTask(this, phoneNum, type);
		thread.start();
	}

	public void bindPhone(String phoneNum, String password, String code, String mode) {
		Thread thread = new BindPhoneTask(this, phoneNum, password, code, mode);
		thread.start();
	}
	
	private void verifyAndBind(Context context, String phoneNumExpectERROR, String code, String codeAfter) {
		Thread thread = new VerifyBindTask(this, phoneNumExpectERROR, code, codeAfter);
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
