/*
 * Lets a user sign in again to the account already stored on the device. initViews reads the
 * stored login type and maps "1" to "5" onto loginTypeCode 1–5, showing the nickname and loading
 * that provider's stored uid into currentUid; any other non-empty type becomes code 0 and shows
 * the password field. The relogin button then starts OauthManagerActivity with that code, calls
 * the WXAPI SDK for code 5, or starts LoginWithPasswordThread for code 0. Returned authorizations
 * are compared with currentUid in onActivityResult, or in onResume for code 5, and ReLoginHandler
 * receives 12 on a match and 11 otherwise.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.sync.oauth.BaiduAuth;
import cn.ralvitor.ecalendar.sync.oauth.OauthInfo;
import cn.ralvitor.ecalendar.sync.oauth.RenrenAuth;
import cn.ralvitor.ecalendar.sync.oauth.SinaAuth;
import cn.ralvitor.ecalendar.sync.oauth.WeixinAuthManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;
import cn.ralvitor.eloader.image.ETImageView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class ReLoginAcitivity extends EFragmentActivity.EFragmentWrapper implements View.OnClickListener{

	private Button backButton,reloginButton;
	private LinearLayout rootLayout,passwordLayout;
	private TextView nickNameText, nickTypeText,hintText,sysNickNameText,forgetPswText;
	private ETNetworkImageView avatarImage;
	SynLoginBean loginBean;
	Handler messageHandler = new ReLoginHandler(this);
	private SyncManager prefs;
	private LoginManager loginInfo;
	/**
	 * Stays -1 when the stored login type is empty. No branch in onClick handles -1, so the
	 * relogin button then does nothing.
	 */
	private int loginTypeCode = -1;
	String accountName;
	private String nickName, avatarUrl, loginType;
	EditText passwordEdit;
	LoadingView loadingView;
	private AccountHelper accountStore = null;

	/**
	 * Uid of the stored account. Each returned authorization is compared with it, and
	 * ReLoginHandler gets 12 only when the two are equal.
	 */
	private String currentUid = "";

	/**
	 * Static, so other classes can set it. onResume consumes it when true: it clears the flag and
	 * reads the stored result once. onCreate clears it so a value left over from an earlier
	 * instance is not consumed.
	 */
	public static boolean wxLoginPending = false;
	private String userName = "";
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.linearLayout_root);
		passwordLayout = (LinearLayout) findViewById(R.id.linearLayout_password);
		focusView(rootLayout);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		reloginButton = (Button) findViewById(R.id.btn_relogin);
		reloginButton.setOnClickListener(this);
		avatarImage = (ETNetworkImageView) findViewById(R.id.iv_user_style);
		avatarImage.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
		nickNameText = (TextView) findViewById(R.id.text_nickName);
		nickTypeText = (TextView) findViewById(R.id.text_nickType);
		sysNickNameText = (TextView) findViewById(R.id.text_nickName_sys);
		forgetPswText = (TextView) findViewById(R.id.tv_forget_psw);
		forgetPswText.setOnClickListener(this);
		hintText = (TextView) findViewById(R.id.text_hint);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		
		// These reads depend on loginInfo and prefs, which onCreate assigns before it calls
		// initViews.
		accountName = loginInfo.getAccountName();
		nickName = loginInfo.getNickName();
		avatarUrl = loginInfo.getAvatarUrl();
		loginType = prefs.getLoginType();
		userName = prefs.getUserName();
		if (!TextUtils.isEmpty(avatarUrl)) {
			avatarImage.loadImage(avatarUrl, R.drawable.person_default);
		}else {
			avatarImage.setImageResource(R.drawable.person_default);
		}
		// When loginType is empty, no branch runs: view visibility stays as the layout defines it
		// and loginTypeCode stays -1.
		if (!TextUtils.isEmpty(loginType)) {
			if ("1".equals(loginType)) {
				sysNickNameText.setVisibility(View.GONE);
				nickNameText.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(nickName)) {
					nickNameText.setText(nickName);
				}
				loginTypeCode = 1;
				SinaAuth sinaAuth = SinaAuth.getInstance(getApplicationContext());
				HashMap<String, Object> params = sinaAuth.getParams();
				// Each branch reads the uid under one key here and later compares it with a
				// "_second" key. For code 1, "Sina_uid" is read now and "Sina_uid_second" is read
				// in onActivityResult.
				currentUid = (String) params.get("Sina_uid");
				passwordLayout.setVisibility(View.GONE);
				nickTypeText.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.VISIBLE);
				nickTypeText.setText(getString(R.string.account_sina_now));
			}else if ("2".equals(loginType)) {
				sysNickNameText.setVisibility(View.GONE);
				nickNameText.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(nickName)) {
					nickNameText.setText(nickName);
				}
				loginTypeCode = 2;
				OauthInfo oauthInfo = OauthInfo.getInstance(getApplicationContext());
				currentUid = oauthInfo.getOpenId();
				passwordLayout.setVisibility(View.GONE);
				nickTypeText.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.VISIBLE);
				nickTypeText.setText(getString(R.string.account_QQ_now));
			}else if ("3".equals(loginType)) {
				sysNickNameText.setVisibility(View.GONE);
				nickNameText.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(nickName)) {
					nickNameText.setText(nickName);
				}
				loginTypeCode = 3;
				RenrenAuth oauthInfo = RenrenAuth.getInstance(getApplicationContext());
				currentUid = (String) oauthInfo.getParams().get("Ren_user_id");
				passwordLayout.setVisibility(View.GONE);
				nickTypeText.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.VISIBLE);
				nickTypeText.setText(getString(R.string.account_renren_now));
			}else if ("4".equals(loginType)) {
				sysNickNameText.setVisibility(View.GONE);
				nickNameText.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(nickName)) {
					nickNameText.setText(nickName);
				}
				loginTypeCode = 4;
				BaiduAuth oauthInfo = BaiduAuth.getInstance(getApplicationContext());
				currentUid = (String) oauthInfo.getParams().get("Baidu_uid");
				passwordLayout.setVisibility(View.GONE);
				nickTypeText.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.VISIBLE);
				nickTypeText.setText(getString(R.string.account_baidu_now));
			}else if ("5".equals(loginType)) {
				sysNickNameText.setVisibility(View.GONE);
				nickNameText.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(nickName)) {
					nickNameText.setText(nickName);
				}
				loginTypeCode = 5;
				WeixinAuthManager wxManager = WeixinAuthManager.getInstance(getApplicationContext());
				currentUid = (String) wxManager.getParams().get("openid");
				passwordLayout.setVisibility(View.GONE);
				nickTypeText.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.VISIBLE);
				nickTypeText.setText(getString(R.string.account_weixin_now));
			}
			else {
				// Any non-empty value other than "1" to "5" is treated as a password account: the
				// stored user name is shown, and the keyboard opens on the password field.
				sysNickNameText.setVisibility(View.VISIBLE);
				nickNameText.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(userName)) {
					sysNickNameText.setText(userName);
				}
				loginTypeCode = 0;
				passwordLayout.setVisibility(View.VISIBLE);
				nickTypeText.setVisibility(View.GONE);
				hintText.setVisibility(View.GONE);
				CalendarUtils.showSoftInput(passwordEdit);
			}
		}
		loadingView = (LoadingView) findViewById(R.id.ll_progress);
		loadingView.setOnClickListener(null);
	}
	
	@Override
	protected void onExitPrepare() {
		// Hides the keyboard before the base exit handling runs.
		CalendarUtils.hideSoftInput(passwordEdit);
		super.onExitPrepare();
	}
	
	public void loginWithWeixin(){//微信账号登录start
		String appId ="";
		// Channels 0 and 1 each select their own app id; any other channel leaves appId at its
		// initial value.
		int channelCode = CalendarUtils.getAppChannel(this);
		if (channelCode==0) {
			
			appId="YOUR_WX_APP_ID_1";
		}
		else if (channelCode==1) {
			
			appId = "YOUR_WX_APP_ID_2";
		}
		IWXAPI wxapi = WXAPIFactory.createWXAPI(this, appId, true);
		boolean isWXInstalled = wxapi.isWXAppInstalled();
		// For code 5 the outcome is checked in onResume through wxLoginPending, not in
		// onActivityResult.
		if (isWXInstalled) {
			wxapi.registerApp(appId);
			final SendAuth.Req req = new SendAuth.Req();
	        req.scope = "snsapi_userinfo";
	        req.state = "qweqweqwe";
	        wxapi.sendReq(req);
		}
		else {
			// Clears the pending flag so onResume does not look for a result that no request
			// produced.
			wxLoginPending = false;
			CalendarUtils.showToast(this, R.string.WXNotInstalled);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is handled before the result code is read, so it posts 5 whether the
		// result was OK or cancelled.
		if (requestCode==10) {
			messageHandler.sendEmptyMessage(5);
			return ;
		}
		// A cancelled result posts 1. It cannot also equal RESULT_OK, so the block below is
		// skipped.
		if (resultCode==RESULT_CANCELED) {
			messageHandler.sendEmptyMessage(1);
		}
		if (resultCode==RESULT_OK) {
			// Request codes 1 to 4 are the same codes onClick passes as oauthType. Each branch
			// reads the stored result for its type, and a null result map posts nothing.
			if (requestCode==1) {
				HashMap<String, String> resultMap = accountStore.getAuthResult(AccountHelper.SINA_TYPE);
				if (resultMap != null) {
					// Example: if currentUid is "123" and the result holds "123", 12 is posted;
					// "456" posts 11; a missing key yields null, which equals() rejects, so 11 is
					// posted.
					if (currentUid.equals(resultMap.get("Sina_uid_second"))) {
						messageHandler.sendEmptyMessage(12);
					}else {
						messageHandler.sendEmptyMessage(11);
					}
				}
			}else if (requestCode == 2) {
				// The code-2 result is read from the OauthInfo instance, not from accountStore.
				OauthInfo oauthInfo = OauthInfo.getInstance(getApplicationContext());
				if (oauthInfo != null) {
					if (currentUid.equals(oauthInfo.getUid())) {
						messageHandler.sendEmptyMessage(12);
					}else {
						messageHandler.sendEmptyMessage(11);
					}
				}
			}else if (requestCode == 3) {
				HashMap<String, String> resultMap = accountStore.getAuthResult(AccountHelper.RENREN_TYPE);
				if (resultMap != null) {
					CalendarUtils.logMessage("d", "jdoe", "------------->>"+currentUid+"========="+resultMap.get("Ren_user_id_second"));
					if (currentUid.equals(resultMap.get("Ren_user_id_second"))) {
						messageHandler.sendEmptyMessage(12);
					}else {
						messageHandler.sendEmptyMessage(11);
					}
				}
			}else if (requestCode == 4){
				HashMap<String, String> resultMap = accountStore.getAuthResult(AccountHelper.BAIDU_TYPE);
				if (resultMap != null) {
					CalendarUtils.logMessage("d", "jdoe", "------------->>"+currentUid+"========="+resultMap.get("Baidu_uid_second"));
					if (currentUid.equals(resultMap.get("Baidu_uid_second"))) {
						messageHandler.sendEmptyMessage(12);
					}else {
						messageHandler.sendEmptyMessage(11);
					}
				}
			}else if (requestCode == 1050) {
				// A successful result for request code 1050 passes RESULT_OK on to this screen's
				// caller and closes the screen.
				setResult(RESULT_OK);
				exitActivity();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==backButton)
		{
			exitActivity();
		} 
		else if (v == reloginButton) {
			// Each OAuth code is used both as the oauthType extra and as the request code, which
			// tells onActivityResult which stored result to read.
			if(loginTypeCode==2){
				Intent intent = new Intent(this, OauthManagerActivity.class);
				intent.putExtra("oauthType", 2);
				startActivityForResult(intent, 2);
			}else if(loginTypeCode==1){
				Intent intent = new Intent(this, OauthManagerActivity.class);
				intent.putExtra("oauthType", 1);
				startActivityForResult(intent, 1);
			}else if(loginTypeCode==3){
				Intent intent = new Intent(this, OauthManagerActivity.class);
				intent.putExtra("oauthType", 3);
				startActivityForResult(intent, 3);
			}else if(loginTypeCode==4){
				Intent intent = new Intent(this, OauthManagerActivity.class);
				intent.putExtra("oauthType", 4);
				startActivityForResult(intent, 4);
			}else if(loginTypeCode==5){
				loginWithWeixin();
			}else if (loginTypeCode==0) {
				String pswText = passwordEdit.getText().toString().trim();
				if (TextUtils.isEmpty(pswText)) {
					// The message is wrapped in a font tag so the error text is drawn in that
					// color.
					passwordEdit.setError(Html
							.fromHtml("<font color=\"#000000\">" + getResources()
									.getString(R.string.canNotNull) + "</font>"));
					passwordEdit.requestFocus();
				} else {
					InputMethodManager imm = (InputMethodManager) this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before the login thread starts.
					imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
					loginWithPassword(getApplicationContext(),userName, pswText);
				}
			}
		} else if (v.getId() == R.id.tv_forget_psw) {
			Intent intent = new Intent(this, GetBackPswWithEmailActivity.class);
			// Intent extras are matched by their exact key string, so this key must match the
			// spelling the receiving activity reads.
			intent.putExtra("uesrName", userName.trim());
			startActivity(intent);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_re_login);
		prefs = SyncManager.getInstance(getApplicationContext());
		loginInfo = LoginManager.getInstance(getApplicationContext());
		accountStore = new AccountHelper(this);
		wxLoginPending = false;
		initViews();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			// Returning true consumes the back key, so the default back handling does not run
			// after exitActivity.
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (wxLoginPending) {
			wxLoginPending = false;
			HashMap<String, String> resultMap = accountStore.getAuthResult(AccountHelper.WEIXIN_TYPE);
			if (resultMap != null) {
				// The same comparison as in onActivityResult, using "openid_second" against the
				// "openid" value stored at load.
				if (currentUid.equals(resultMap.get("openid_second"))) {
					messageHandler.sendEmptyMessage(12);
				}else {
					messageHandler.sendEmptyMessage(11);
				}
			}
		}
	}
	
	/***********************************************************************************************
	 *  焦点定在根视图
	 */
	private void focusView(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
	}
	
	
	private void loginWithPassword(Context context,String userName,String psw){
		// With no network, only a toast is shown and no login thread is started.
		if (!CalendarUtils.isNetworkAvailable(this)) {
			CalendarUtils.showToast(this, R.string.checknet);
			return ;
		}
		// The thread receives both this activity and the application context passed in by onClick.
		new LoginWithPasswordThread(this, userName, psw, context).start();
	}
}
