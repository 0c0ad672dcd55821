/*
 * Receives WeChat SDK callbacks for login, other responses, and WeChat's requests for content.
 * onCreate and onNewIntent each pass the current intent to the IWXAPI, which calls back into onReq
 * or onResp on this activity. A successful login response starts WxAccessTokenTask with the
 * authorization code and leaves the activity open; every other outcome shows a toast and finishes.
 * Failed logins also clear static pending-login flags on the two login screens. The activity is
 * passed to both the token task and WxHandler, which lets them reach loginState, userBean, appId
 * and appSecret.
 */
package cn.ralvitor.ecalendar.longshi2.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.ralvitor.ecalendar.LoadingActivity;
import cn.ralvitor.ecalendar.bean.WeiXinUserBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.ReLoginAcitivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.LoginManager;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends EFragmentActivity implements IWXAPIEventHandler {
	private IWXAPI api;
	private LoginManager syncManager;
	public WxLoginState loginState = new WxLoginState();
	public WeiXinUserBean userBean = new WeiXinUserBean();

	public String appId, appSecret;

	Handler handler = new WxHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		syncManager = LoginManager.getInstance(getApplicationContext());
		appId = "YOUR_WECHAT_APP_ID";
		appSecret = "YOUR_WECHAT_APP_SECRET";
		api = WXAPIFactory.createWXAPI(this, appId, false);
		// handleIntent reads the intent and calls onReq or onResp with the parsed request or
		// response.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, because onReq reads the request from its extras.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// 3: 微信请求获取消息
		if (req.getType() == 3) {
			// Opens LoadingActivity in a new task and finishes this one; any other request type is
			// ignored and leaves the activity open.
			Intent intent = new Intent(WXEntryActivity.this, LoadingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GetMessageFromWX.Req weixinre = new GetMessageFromWX.Req(this.getIntent().getExtras());
			// The request's transaction id is kept in a static field, where it outlives this
			// activity.
			ShareDialog.transaction = weixinre.transaction;
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Holds a string resource id for the toast; it stays 0 until a case sets it.
		int result = 0;
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp respWx = (SendAuth.Resp) resp;
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK: // 成功
					// Unlike every other case, this one neither finishes the activity nor clears
					// the pending login flags.
					requestAccessToken(appId, appSecret, respWx.code, "authorization_code");
					break;

				case BaseResp.ErrCode.ERR_AUTH_DENIED: // 授权失败
					// Both static flags are cleared so neither login screen still treats a WeChat
					// login as pending.
					RegistAndLoginActivity.pendingOauthResume = false;
					ReLoginAcitivity.wxLoginPending = false;
					result = R.string.errcode_deny;
					CalendarUtils.showToast(this, result);
					finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
					RegistAndLoginActivity.pendingOauthResume = false;
					ReLoginAcitivity.wxLoginPending = false;
					CalendarUtils.showToast(this,"取消微信登录");
					finish();
					break;
				default:
					RegistAndLoginActivity.pendingOauthResume = false;
					ReLoginAcitivity.wxLoginPending = false;
					result = R.string.errcode_unknown;
					CalendarUtils.showToast(this, result);
					finish();
					break;
			}
		} else {
			// Responses that are not SendAuth only show a toast for the outcome and finish,
			// without touching the login flags.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					result = R.string.errcode_success;
					CalendarUtils.showToast(this,result);
					finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = R.string.errcode_cancel;
					CalendarUtils.showToast(this, result);
					finish();
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					result = R.string.errcode_deny;
					CalendarUtils.showToast(this, result);
					finish();
					break;
				default:
					result = R.string.errcode_unknown;
					CalendarUtils.showToast(this, result);
					finish();
					break;
			}
		}
	}

	private void requestAccessToken(String appID, String appsecret, String code, String grantType) {
		// The task gets this activity along with the credentials, the authorization code and the
		// grant type, then start begins the exchange.
		WxAccessTokenTask tokenTask = new WxAccessTokenTask(this, appID, appsecret, code, grantType);
		tokenTask.start();
	}
}
