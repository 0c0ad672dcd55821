/*
 * Opens a WeChat business web view for a pre-entrust request and logs WeChat callbacks.
 * launchEntrustWeb checks pre_entrustweb_id and appid, creates the IWXAPI lazily for that app id,
 * and sends the request. It returns false on a missing key, an empty value, an absent client or a
 * JSON error, and otherwise returns the result of sendReq. onReq only checks its argument, and
 * onResp only logs.
 */
package com.pingplusplus.android;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class WxPayHandler implements IWXAPIEventHandler {
    /**
     * Created on the first launchEntrustWeb and reused afterwards, so a later call with a
     * different appid keeps the first instance but registers the new id.
     */
    private IWXAPI api;
    private Activity activity;

    public WxPayHandler(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
    }

    public final boolean launchEntrustWeb(JSONObject data) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(data, "data");
        try {
            // getString throws JSONException for a missing key, which is caught below and returns
            // false; an empty value is rejected separately here.
            String preEntrustwebId = data.getString("pre_entrustweb_id");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(preEntrustwebId, "preEntrustwebId");
            if (preEntrustwebId.length() == 0) {
                PingppLog.d("credential 不正确，未包含正确的 'pre_entrustweb_id'");
                return false;
            }
            String appId = data.getString("appid");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(appId, "appId");
            if (appId.length() == 0) {
                PingppLog.d("credential 不正确，未包含正确的 'appid'");
                return false;
            }
            if (this.api == null) {
                this.api = WXAPIFactory.createWXAPI(this.activity.getApplicationContext(), appId);
            }
            IWXAPI iwxapi = this.api;
            if (iwxapi == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }
            if (!iwxapi.isWXAppInstalled()) {
                PingppLog.d("微信客户端未安装");
                return false;
            }
            iwxapi = this.api;
            if (iwxapi == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }
            // Registration runs before every request, and only after the installed check has
            // passed.
            iwxapi.registerApp(appId);
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            req.businessType = 12;
            HashMap hashMap = new HashMap();
            hashMap.put("pre_entrustweb_id", preEntrustwebId);
            // The pre-entrust id is the only query parameter sent.
            req.queryInfo = hashMap;
            IWXAPI iwxapi2 = this.api;
            if (iwxapi2 == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }
            return iwxapi2.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(baseReq, "req");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(baseResp, "resp");
        PingppLog.d("onResp, resp.errCode: " + baseResp.errCode + ", resp.errStr: " + baseResp.errStr);
    }
}
