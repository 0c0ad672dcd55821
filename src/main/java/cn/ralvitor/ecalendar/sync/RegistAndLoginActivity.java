/*
 * Runs the account login screen: password login, five third-party OAuth logins, an SMS login, and
 * links to registration and password recovery. The password and OAuth buttons first require the
 * protocol checkbox. onCreate reads the intent flags and a saved or device account name before
 * initViews wires the widgets, so the prefill depends on that order. OAuth buttons open
 * OauthManagerActivity for a result, and onActivityResult passes the stored tokens to
 * startOauthLogin. Weixin instead sends an SDK request, and onResume calls resumeOauthLogin only
 * while the static pendingOauthResume flag is true; within this class that flag is only ever
 * cleared.
 */
package cn.ralvitor.ecalendar.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.SpannableTextBuilder;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.oauth.OauthInfo;
import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * Handles its own button clicks; every listener registered in initViews is this activity, so
 * onClick tells the sources apart by view identity.
 */
@SuppressLint({"NewApi"})
@TargetApi(5)
public class RegistAndLoginActivity extends EFragmentActivity.EFragmentWrapper
  implements View.OnClickListener
{
  // Points at the live screen from onCreate until onDestroy resets it to null; any other reader
  // must expect null.
  public static Activity instance = null;
  // Static so the value survives outside any one instance; onResume checks it, and onCreate,
  // resumeOauthLogin and the Weixin not-installed path clear it.
  public static boolean pendingOauthResume = false;
  // Receives numbered messages (1, 5 and 11 in this class) that are posted from lifecycle
  // callbacks and the last-login display.
  Handler handler = new RegistHandler2(this);
  AccountHelper accountHelper = null;
  EmailAutoCompleteTextView accountInput;
  String accountName;
  TextWatcher accountWatcher = new AccountTextWatcher(this);
  private ViewGroup rootView;
  SynLoginBean bean;
  AlarmHelper settingManager;
  ImageView clearNameButton;
  ImageView clearPasswordButton;
  private Button backButton;
  private Button loginButton;
  private Button tencentLoginButton;
  private Button sinaLoginButton;
  private Button renrenLoginButton;
  private Button baiduLoginButton;
  private Button weixinLoginButton;
  private TextView smsLoginButton;
  private TextView titleText;
  private TextView reloginNoticeText;
  TextView reloginText;
  private TextView registerButton;
  private TextView syncText;
  private TextView forgetPasswordText;
  EditText passwordInput;
  private TextView protocolText;
  private AppCompatCheckBox protocolCheck;
  String password;
  private String savedAccountName;
  private SyncManager loginSettings;
  // The three flags come from intent extras in onCreate and must be set before initViews reads
  // them.
  private boolean fromSyncService = false;
  boolean fromPwdLogin = false;
  boolean fromUnlockGesture = false;
  TextWatcher passwordWatcher = new PasswordTextWatcher(this);
  cn.ralvitor.ecalendar.common.ConfirmDialog progressDialog;
  LoadingView loadingView;

  // Acts only on a VISIBLE view; a loading view that is already GONE or INVISIBLE is left as it
  // is.
  final void hideLoading()
  {
    // INVISIBLE, not GONE, so the hidden loading view keeps its layout space.
    if (this.loadingView.getVisibility() == View.VISIBLE)
    {
      this.loadingView.setVisibility(View.INVISIBLE);
    }
  }

  private void initProtocolText()
  {
    // Builds the text from four appended pieces, each followed by a color or click-span call, so
    // the user-protocol and privacy-policy pieces carry their own click handlers.
    SpannableTextBuilder stb = new SpannableTextBuilder();
    stb.append(getText(cn.ralvitor.ecalendar.longshi.R.string.login_agree_protocol));
    stb.foregroundColor(ContextCompat.getColor(this, cn.ralvitor.ecalendar.longshi.R.color.color_666666));
    stb.append(getText(cn.ralvitor.ecalendar.longshi.R.string.common_user_protocol));
    stb.clickable(new UserProtocolClickSpan(this));
    stb.append(getText(cn.ralvitor.ecalendar.longshi.R.string.common_and));
    stb.foregroundColor(ContextCompat.getColor(this, cn.ralvitor.ecalendar.longshi.R.color.color_666666));
    stb.append(getText(cn.ralvitor.ecalendar.longshi.R.string.common_privacy_policy));
    stb.clickable(new PrivacyPolicyClickSpan(this));
    this.protocolText.setText(stb.build());
    // Without LinkMovementMethod the clickable spans would not receive taps.
    this.protocolText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  // Takes the first device account whose type is com.google or com.android.email and stops there.
  // For accounts [other, com.google a@x, com.android.email b@y], the result is a@x. With no match,
  // accountName keeps its previous value.
  @SuppressLint({"NewApi"})
  @TargetApi(5)
  private void loadSystemAccountName()
  {
    AccountManager manager = AccountManager.get(getApplicationContext());
    Account[] accounts = manager.getAccounts();
    if ((accounts == null) || (accounts.length <= 0))
      return;
    for (int i = 0; i < accounts.length; ++i)
    {
      if ("com.google".equals(accounts[i].type))
        this.accountName = accounts[i].name;
      else if ("com.android.email".equals(accounts[i].type))
        this.accountName = accounts[i].name;
      else
        continue;
      return;
    }
  }

  // Requires loginSettings, accountName and the intent flags to be set, because it reads them and
  // showLastLoginType uses loginSettings.
  private void initViews()
  {
    this.accountHelper = new AccountHelper(this);
    this.rootView = ((ViewGroup)findViewById(cn.ralvitor.ecalendar.longshi.R.id.ll_root));
    this.loadingView = ((LoadingView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.ll_progress));
    this.loadingView.setOnClickListener(null);
    this.titleText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_title));
    this.reloginNoticeText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_relogin_notice));
    this.reloginText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_relogin));
    this.passwordInput = ((EditText)findViewById(cn.ralvitor.ecalendar.longshi.R.id.edt_password));
    this.accountInput = ((EmailAutoCompleteTextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.autocompletetv_account));
    this.loginButton = ((Button)findViewById(cn.ralvitor.ecalendar.longshi.R.id.btn_login));
    this.backButton = ((Button)findViewById(cn.ralvitor.ecalendar.longshi.R.id.btn_back));
    this.weixinLoginButton = ((Button)findViewById(cn.ralvitor.ecalendar.longshi.R.id.login_weixin));
    this.weixinLoginButton.setOnClickListener(this);
    this.tencentLoginButton = ((Button)findViewById(cn.ralvitor.ecalendar.longshi.R.id.login_tecent));
    this.sinaLoginButton = ((Button)findViewById(cn.ralvitor.ecalendar.longshi.R.id.login_sina));
    this.renrenLoginButton = ((Button)findViewById(cn.ralvitor.ecalendar.longshi.R.id.login_renren));
    this.baiduLoginButton = ((Button)findViewById(cn.ralvitor.ecalendar.longshi.R.id.login_baidu));
    this.registerButton = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.text_finishRegister));
    this.forgetPasswordText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.text_forget_password));
    LinearLayout registerLoginLayout = (LinearLayout)findViewById(cn.ralvitor.ecalendar.longshi.R.id.layout_register_login);
    // INVISIBLE keeps the register/login row's space, so the layout does not shift when it is
    // hidden.
    registerLoginLayout.setVisibility(CalendarUtils.isRegisterLoginHidden() ? View.INVISIBLE : View.VISIBLE);

    LinearLayout other_tip_layout = (LinearLayout)findViewById(cn.ralvitor.ecalendar.longshi.R.id.other_tip_layout);
    other_tip_layout.setVisibility(CalendarUtils.isRegisterLoginHidden() ? View.INVISIBLE : View.VISIBLE);
    // When opened from the unlock gesture, register and forget-password are hidden but keep their
    // space.
    if (this.fromUnlockGesture) {
      this.registerButton.setVisibility(View.INVISIBLE);
      this.forgetPasswordText.setVisibility(View.INVISIBLE);
    }
    this.smsLoginButton = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.sms_login));
    this.smsLoginButton.setOnClickListener(this);
    this.registerButton.setOnClickListener(this);
    this.forgetPasswordText.setOnClickListener(this);
    this.tencentLoginButton.setOnClickListener(this);
    this.sinaLoginButton.setOnClickListener(this);
    this.renrenLoginButton.setOnClickListener(this);
    this.baiduLoginButton.setOnClickListener(this);
    this.clearNameButton = ((ImageView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.iv_clear_name));
    this.clearPasswordButton = ((ImageView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.iv_clear_psw));
    this.protocolCheck = ((AppCompatCheckBox)findViewById(cn.ralvitor.ecalendar.longshi.R.id.protocol_check));
    this.protocolText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.protocol_txt));
    this.syncText = ((TextView)findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_login_2syn));

    this.accountInput.addTextChangedListener(this.accountWatcher);
    this.passwordInput.addTextChangedListener(this.passwordWatcher);
    this.backButton.setOnClickListener(this);
    this.loginButton.setOnClickListener(this);
    this.clearNameButton.setOnClickListener(this);
    this.clearPasswordButton.setOnClickListener(this);
    // The relogin notice always starts hidden here.
    this.reloginNoticeText.setVisibility(View.GONE);
    // A normal launch prefills the account name, or shows a hint if there is none; a launch from
    // the sync service shows the last-login summary instead.
    if (!this.fromSyncService) {
      if (!TextUtils.isEmpty(this.accountName)) {
        this.accountInput.setText(this.accountName);
        // With the name already filled in, focus moves to the password field.
        this.passwordInput.setFocusable(true);
        this.passwordInput.setFocusableInTouchMode(true);
        this.passwordInput.requestFocus();
      } else {
        this.accountInput.setHint(cn.ralvitor.ecalendar.longshi.R.string.login_activity_9);
      }
    } else{
      showLastLoginType();
    }
    // Runs after the prefill, so the account field already holds its final starting text when the
    // adapter is set up.
    this.accountInput.setupAdapter();
    if (TextUtils.isEmpty(this.accountInput.getText().toString())) {
      this.clearNameButton.setVisibility(View.GONE);
    }
    initProtocolText();
    refreshSyncCount();
  }

  // Builds two lines: the user name with a status text, then the last-login label with a login
  // type and a name in parentheses. Codes 1001 to 1005 each pick an AccountHelper OAuth type for
  // the name and a type label. For example, "1002" reads the TYPE_TENCENT name and uses
  // login_activity_2. Any other non-empty code is treated as a password login, which uses the
  // stored user name and the psw_change status.
  private void showLastLoginType() {
    // Message 11 is sent before the text is built.
    this.handler.sendEmptyMessage(11);
    StringBuffer sb = new StringBuffer();
    String loginType = this.loginSettings.getLastLoginType();
    String accountType = getString(cn.ralvitor.ecalendar.longshi.R.string.oauth_expired);
    AccountHelper helper = new AccountHelper(getApplicationContext());
    String oringinName = LoginManager.getInstance(getApplicationContext()).getUserName();
    String optName = "";
    // An empty code skips every branch, so optName stays empty and the status keeps the
    // oauth_expired text.
    if (!TextUtils.isEmpty(loginType)) {
      if (loginType.equals("1001")) {
        optName = helper.getOauthName(AccountHelper.TYPE_SINA);
        loginType = getString(cn.ralvitor.ecalendar.longshi.R.string.login_activity_3);
      } else if (loginType.equals("1002")) {
        optName = helper.getOauthName(AccountHelper.TYPE_TENCENT);
        loginType = getString(cn.ralvitor.ecalendar.longshi.R.string.login_activity_2);
      } else if (loginType.equals("1003")) {
        optName = helper.getOauthName(AccountHelper.TYPE_RENREN);
        loginType = getString(cn.ralvitor.ecalendar.longshi.R.string.login_activity_1);
      } else if (loginType.equals("1004")) {
        optName = helper.getOauthName(AccountHelper.TYPE_BAIDU);
        loginType = getString(cn.ralvitor.ecalendar.longshi.R.string.login_activity_0);
      }else if (loginType.equals("1005")) {
        optName = helper.getOauthName(AccountHelper.TYPE_WEIXIN);
        loginType = getString(cn.ralvitor.ecalendar.longshi.R.string.login_activity_14);
      }       else {
        optName = oringinName;
        accountType = getString(cn.ralvitor.ecalendar.longshi.R.string.psw_change);
        loginType = getString(cn.ralvitor.ecalendar.longshi.R.string.login_activity_11);
        this.accountInput.setText(this.loginSettings.getLastLoginType());
      }
    }
    sb.append(oringinName).append(",  ").append(accountType).append("\n")
            .append(getString(cn.ralvitor.ecalendar.longshi.R.string.last_login_type)).append(loginType).append("  (")
            .append(optName).append(")");

    this.reloginText.setText(sb.toString());
  }

  @Override
  public void finish()
  {
    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    CalendarUtils.log("\u8bf7\u6c42requestCode:" + requestCode + "-------\u7ed3\u679cresultCode:" + resultCode);
    // Request 10 always sends message 5, whatever the result code.
    if (requestCode == 10) {
      this.handler.sendEmptyMessage(5);
      return;
    }
    // RESULT_CANCELED sends message 1, then the next check returns because it is not RESULT_OK.
    if  (resultCode == RESULT_CANCELED)
      this.handler.sendEmptyMessage(1);
    if (resultCode != RESULT_OK) return;
    // 1001 is the SMS login request from onClick; its success closes this screen with RESULT_OK.
    if (requestCode == 1001) {
      setResult(RESULT_OK);
      finish();
      return;
    }
    String access_token;
    String openid;
    // Request codes 1 to 4 match the oauthType extras set in onClick. Sina and Tencent read the
    // tokens that OauthManagerActivity stored; codes 3 and 4 start their threads without tokens.
    if (requestCode == 1) {
      HashMap<String, String> map = this.accountHelper.getOauthInfoMap(AccountHelper.TYPE_SINA);
      // A missing Sina map ends the flow without feedback; the Tencent branch likewise skips when
      // OauthInfo returns null.
      if (map != null) {
        access_token = map.get("Sina_access_token");
        openid = map.get("Sina_uid");
        startOauthLogin(1, access_token, openid, this);
      }
      
    }else if (requestCode == 2) {
      OauthInfo tencentInfo = OauthInfo.getInstance(getApplicationContext());
      if (tencentInfo != null) {
        access_token = tencentInfo.getAccessToken();
        openid = tencentInfo.getOpenId();
        
        startOauthLogin(2, access_token, openid, this);
        }
    } else if (requestCode == 3)
    {
      new TencentLoginThread(this).start();
    } else if (requestCode == 4)
    {
      new BaiduLoginThread2(this).start();
    }
  }

  @Override
  public void onClick(View v)
  {
    Intent i = null;

    if (v == this.backButton) {
      ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.passwordInput.getWindowToken(), 0);
      finish();
    } else if (v == this.registerButton) {
      // Registration replaces this screen: RESULT_OK is set and the activity finishes right after
      // the registration screen starts.
      startActivity(new Intent(this, PhoneRegistActivity.class));
      setResult(RESULT_OK);
      finish();
    } else if (v == this.forgetPasswordText) {
      i = new Intent(this, GetBackPswWithEmailActivity.class);
      // Passes the trimmed account text under the key "uesrName", which
      // GetBackPswWithEmailActivity must read using that same key.
      i.putExtra("uesrName", this.accountInput.getText().toString().trim());
      startActivity(i);
    } else if (v == this.loginButton) {
      if (this.protocolCheck.isChecked()) {
        // Both values are trimmed, so whitespace-only input counts as empty and shows the
        // canNotNull error on that field.
        this.accountName = this.accountInput.getText().toString().trim();
        this.password = this.passwordInput.getText().toString().trim();
        if ("".equals(this.accountName)) {
          this.accountInput.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(cn.ralvitor.ecalendar.longshi.R.string.canNotNull) + "</font>"));
          this.accountInput.requestFocus();
        } else if ("".equals(this.password)) {
          this.passwordInput.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(cn.ralvitor.ecalendar.longshi.R.string.canNotNull) + "</font>"));
          this.passwordInput.requestFocus();
        } else{
          ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.passwordInput.getWindowToken(), 0);
          // The keyboard is hidden first so the loading view is not covered; the login thread
          // receives the application context.
          startLogin(getApplicationContext(), this.accountName, this.password);
        }
      } else {
        CalendarUtils.showToast(this, cn.ralvitor.ecalendar.longshi.R.string.login_agree_tip);
      }
    } else if (v == this.clearNameButton) {
      this.accountInput.setText("");
    } else if (v == this.clearPasswordButton) {
      this.passwordInput.setText("");
    } else if (v == this.tencentLoginButton) {
        if (this.protocolCheck.isChecked())
        {
          // The oauthType extra and the request code use the same number so that onActivityResult
          // can branch on the code alone.
          i = new Intent(this, OauthManagerActivity.class);
          i.putExtra("oauthType", 2);
          startActivityForResult(i, 2);
        } else {
          CalendarUtils.showToast(this, cn.ralvitor.ecalendar.longshi.R.string.login_agree_tip);
        }
    } else if(v == this.sinaLoginButton) {
        if (this.protocolCheck.isChecked())
        {
          i = new Intent(this, OauthManagerActivity.class);
          i.putExtra("oauthType", 1);
          startActivityForResult(i, 1);
        } else {
          CalendarUtils.showToast(this, cn.ralvitor.ecalendar.longshi.R.string.login_agree_tip);
        }
    }else if(v == this.renrenLoginButton) {
        if (this.protocolCheck.isChecked())
        {
          i = new Intent(this, OauthManagerActivity.class);
          i.putExtra("oauthType", 3);
          startActivityForResult(i, 3);
        } else {
          CalendarUtils.showToast(this, cn.ralvitor.ecalendar.longshi.R.string.login_agree_tip);
        }
    } else if(v == this.baiduLoginButton) {
        if (this.protocolCheck.isChecked())
        {
          i = new Intent(this, OauthManagerActivity.class);
          i.putExtra("oauthType", 4);
          startActivityForResult(i, 4);
        } else {
          CalendarUtils.showToast(this, cn.ralvitor.ecalendar.longshi.R.string.login_agree_tip);
        }
    } else if (v == this.weixinLoginButton) {
      if (this.protocolCheck.isChecked()) {
        loginWeixin();
      } else {
        CalendarUtils.showToast(this, cn.ralvitor.ecalendar.longshi.R.string.login_agree_tip);
      }
    } else if (v == this.smsLoginButton) {
      // SMS login does not check the protocol box; its result comes back as request 1001.
      startActivityForResult(new Intent(this, LoginMobileActivity.class), 1001);
    }
  }

  @Override
  protected void onCreate(Bundle b)
  {
    super.onCreate(b);
    setContentView(cn.ralvitor.ecalendar.longshi.R.layout.registe_and_login_activity);
    instance = this;
    this.loginSettings = SyncManager.getInstance(getApplicationContext());
    this.settingManager = AlarmHelper.getInstance(getApplicationContext());
    this.fromSyncService = getIntent().getBooleanExtra("fromSynservice", false);
    this.fromPwdLogin = getIntent().getBooleanExtra("isFromPwdLogin", false);
    this.fromUnlockGesture = getIntent().getBooleanExtra("fromUnlockGesturePwd", false);
    // Stored names equal to a third-party code are cleared so they are never prefilled.
    this.savedAccountName = this.loginSettings.getAccountName();
    // third-party login type codes are not usable account names
    if ((this.savedAccountName.equals("1001")) || (this.savedAccountName.equals("1002")) || (this.savedAccountName.equals("1003")) || (this.savedAccountName.equals("1004"))|| (this.savedAccountName.equals("1005"))) {
      this.savedAccountName = "";
    }
    // A saved name wins; only without one is the device account list consulted.
    if (!(TextUtils.isEmpty(this.savedAccountName)))
      this.accountName = this.savedAccountName;
    else
      loadSystemAccountName();
    initViews();
    applyTheme(this.rootView);
    // Clears any flag left over from an earlier instance, so a fresh screen does not resume a
    // Weixin login on its first onResume.
    pendingOauthResume = false;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    instance = null;
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Detaching the account field's watcher while paused is balanced by reattaching it in
    // onResume.
    pauseAccountInput();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    resumeAccountInput();
    // Runs after the watcher is reattached, only when a Weixin login is pending.
    if (pendingOauthResume) resumeOauthLogin();
  }

  @Override
  protected void onExitPrepare()
  {
    // The null check covers exiting before initViews has run.
    if (this.titleText != null) ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.titleText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    super.onExitPrepare();
  }

  public void resumeOauthLogin()
  {
    // Clearing the flag first makes a second onResume skip this method, so the login starts only
    // once. Without a stored Weixin map, nothing happens.
    pendingOauthResume = false;
    HashMap<String, String> weixinInfo = this.accountHelper.getOauthInfoMap(AccountHelper.TYPE_WEIXIN);
    if (weixinInfo != null) {
      String access_token = weixinInfo.get("access_token");
      String openid = weixinInfo.get("openid");
      // Login type 5 carries the Weixin access_token and openid through the same OAuth login path
      // as the other providers.
      startOauthLogin(5, access_token, openid, this);
    }
  }

  public void loginWeixin() {
    // App types 0 and 1 each select their own Weixin app id.
    int model = CalendarUtils.getAppType(this);
    String appid = "";
    if (model == 0)
      appid = "WX_APP_ID_PLACEHOLDER_0";
    else if (model == 1) {
      appid = "WX_APP_ID_PLACEHOLDER_1";
    }
    IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(this, appid, true);
    // The request is sent only when the Weixin app is installed. No request code is involved, so
    // onActivityResult never sees this login.
    if (mWeixinAPI.isWXAppInstalled()) {
      mWeixinAPI.registerApp(appid);
      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      req.state = "qweqweqwe";
      mWeixinAPI.sendReq(req);
    } else {
      pendingOauthResume = false;
      CalendarUtils.showToast(this, cn.ralvitor.ecalendar.longshi.R.string.WXNotInstalled);
    }
  }

  public void pauseAccountInput() {
    this.accountInput.detachTextWatcher();
  }

  public void resumeAccountInput() {
    this.accountInput.attachTextWatcher();
  }

  public void refreshSyncCount() {
    // For example, a count of 3 shows the login_to_syn text formatted with 3.
    int count = EventDbManager.getInstance(getApplicationContext()).getUnsyncedCount();
    // A count of zero or less hides the prompt entirely.
    if (count <= 0) {
      this.syncText.setVisibility(View.GONE);
    } else {
      this.syncText.setVisibility(View.VISIBLE);
      this.syncText.setText(getString(cn.ralvitor.ecalendar.longshi.R.string.login_to_syn, count));
    }
  }

  // Shared by all OAuth paths. Offline, it shows the checknet toast and starts nothing; otherwise
  // OauthLoginThread receives the type code, token, uid and context unchanged.
  final void startOauthLogin(int loginType, String strToken, String uid, Context context)
  {
    if (!(CalendarUtils.isNetworkAvailable(this)))
    {
      CalendarUtils.showToast(this, cn.ralvitor.ecalendar.longshi.R.string.checknet);
      return;
    }
    new OauthLoginThread(this, loginType, strToken, uid, context).start();
  }

  // Offline, this shows connectServerFailed instead of checknet and starts no thread.
  final void startLogin(Context context, String email, String pwd)
  {
    if (!(CalendarUtils.isNetworkAvailable(this)))
    {
      CalendarUtils.showToast(this, cn.ralvitor.ecalendar.longshi.R.string.connectServerFailed);
      return;
    }
    new LoginThread2(this, email, pwd, context).start();
  }
}
