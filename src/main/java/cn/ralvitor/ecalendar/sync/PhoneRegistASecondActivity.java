/*
 * Second step of phone registration: shows the number passed in the "phone" extra, asks for a
 * password and agreement to the terms, then starts RegisterThread. onCreate reads the extra before
 * initViews, which displays phoneNumber. The password is checked before the agreement box, so an
 * empty or invalid password is reported first. showKeyboardFor gives a view focus and posts
 * FocusTask 300 ms later.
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
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * 
 * 说明：手机登录注册第二页
 */
public class PhoneRegistASecondActivity extends EFragmentActivity.EFragmentWrapper implements View.OnClickListener{
	LoadingView loadingView;
	private TextView phoneText;
	private Button registButton;
	private EditText passwordEdit;
	private String phoneNumber = "";
	private CheckBox agreementCheck;
	Handler uiHandler = new RegistHandler(this);
	private LinearLayout agreementRow;
	private LinearLayout rootLayout;
	/**
	 * 初始化控件变量
	 */
	private void initViews() {
		phoneText = (TextView) findViewById(R.id.text_tel_number);
		phoneText.setText(phoneNumber);
		passwordEdit = (EditText) findViewById(R.id.et_pws);
		// rootLayout requests focus right after this, so it ends up holding focus when both delayed
		// tasks run.
		showKeyboardFor(passwordEdit);
		rootLayout = (LinearLayout)findViewById(R.id.linearLayout_root);
		showKeyboardFor(rootLayout);
		agreementRow = (LinearLayout) findViewById(R.id.ll_xieyi);
		agreementCheck = (CheckBox) findViewById(R.id.checkBox_xieyi);
		registButton = (Button) findViewById(R.id.btn_phone_regist);
		backButton = (Button) findViewById(R.id.btn_back);
		agreementRow.setOnClickListener(this);
		backButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.ll_progress);
		// Setting a null click listener still marks the view clickable, so the loading view
		// absorbs taps that would reach the views beneath it.
		loadingView.setOnClickListener(null);
	}
	private Button backButton;
	/**
	 * 页面点击事件接口
	 */
	@Override
	public void onClick(View v) {
	  if (v == backButton)
            finish();
		else if (v == registButton) {
			// The password is trimmed. An empty value gets an error text; a value failing
			// isValidPassword gets a black error text and takes focus.
			String password_str = passwordEdit.getText().toString().trim();
			if(TextUtils.isEmpty(password_str)){
				passwordEdit.setError(CalendarUtils.getErrorText(this, R.string.enter_psw_empty));
				return;
			}else if(!CalendarUtils.isValidPassword(password_str)){
				passwordEdit.setError(Html.fromHtml("<font color=\"#000000\">"+this.getResources().getString(R.string.wrongPwd)+"</font>"));
				passwordEdit.requestFocus();
				return;
			}
			
			if (!agreementCheck.isChecked()) {
				CalendarUtils.showToast(this, R.string.login_agree_tip);
				return;
			}
			//对应注册
			registerAccount(phoneNumber, passwordEdit.getText().toString().trim());
		}else if (v == agreementRow) {
			// Tapping the whole agreement row flips the checkbox.
			if(agreementCheck.isChecked()){
				agreementCheck.setChecked(false);
			}else{
				agreementCheck.setChecked(true);
			}
		} 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_regist_second);
		phoneNumber = getIntent().getExtras().getString("phone");
		initViews();
	}
	
	/**************************************
	 * 异步注册方法
	 *************************************/
	
	/**
	 * 用户注册
	 * 
	 * @param username
	 *            (手机号)
	 * @param password
	 *            (密码)
	 */
	public void registerAccount(String username,String password) {
		new RegisterThread(this, username,password).start();
	}
	
    /**
     * 获取焦点，300毫秒后执行KeyboardTask
     */
    private void showKeyboardFor(final View v){
        // Focusable in touch mode lets requestFocus succeed on a touch device even for a layout
        // such as rootLayout.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        uiHandler.postDelayed(new FocusTask(this, v), 300);
    }
}
