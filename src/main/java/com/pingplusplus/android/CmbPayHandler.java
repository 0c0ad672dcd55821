/*
 * Bridges a payment credential to the CMB API SDK and reports the outcome back to the
 * PaymentActivity. pay validates the credential in order: channelVersion must be exactly "2.0",
 * and jsonRequestData must parse as JSON whose reqData object holds both branchNo and merchantNo.
 * It then creates cmbApi keyed by those two values and sends a "pay" request, whose app and H5
 * targets depend on the bit flags in Pingpp.cmbPayMethod. The SDK's answer arrives through
 * handleIntent, which does nothing until pay has created cmbApi, and onResp turns the response
 * code into a status. destroy releases the API held by the factory.
 */
package com.pingplusplus.android;

import android.content.Intent;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class CmbPayHandler implements PayHandler, CMBEventHandler {
    /**
     * Null until pay passes validation; while it is null, handleIntent returns false, so an intent
     * that arrives before pay is ignored.
     */
    private CMBApi cmbApi;
    private PaymentActivity activity;

    public CmbPayHandler(PaymentActivity payActivity) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(payActivity, "payActivity");
        this.activity = payActivity;
    }

    @Override
    public void destroy() {
        CMBApiFactory.destroyCMBAPI();
    }

    @Override
    public void pay(JSONObject credentialData) {
        try {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(credentialData, "credentialData");
            // With a null fallback, optString returns null when the key is absent, which separates
            // a missing channelVersion from a wrong one.
            String channelVersion = credentialData.optString("channelVersion", null);
            if (channelVersion == null) {
                activity.setResultAndFinish("fail", "invalid_credential", "字段 channelVersion 不存在");
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(channelVersion, "2.0")) {
                activity.setResultAndFinish("fail", "invalid_credential", "仅支持招行 2.0 版本");
            } else {
                JSONObject requestJson;
                // Without a fallback, a missing key yields an empty string, which then fails to
                // parse and is reported as non-JSON.
                String jsonRequestData = credentialData.optString("jsonRequestData");
                try {
                    requestJson = new JSONObject(jsonRequestData);
                } catch (JSONException e) {
                    activity.setResultAndFinish("fail", "invalid_credential", "jsonRequestData 不是 JSON 字符串");
                    // The failure has already been reported by finishing the activity; nulling the
                    // object makes the check below return without building a request.
                    requestJson = null;
                }
                String encodedRequestData;
                StringBuilder stringBuilder;
                if (requestJson == null) {
                    return;
                }
                if (requestJson.has("reqData")) {
                    // A reqData that is a string, number or array skips this branch and reaches
                    // the shared failure at the end.
                    if (requestJson.get("reqData") instanceof JSONObject) {
                        JSONObject reqData = requestJson.getJSONObject("reqData");
                        if (reqData.has("branchNo") && reqData.has("merchantNo")) {
                            // The SDK instance is keyed by the branch number followed by the
                            // merchant number; for example, "0755" and "000123" give "0755000123".
                            String merchantId = reqData.getString("branchNo") + reqData.getString("merchantNo");
                            this.cmbApi = CMBApiFactory.createCMBAPI(this.activity, merchantId);
                            // The raw jsonRequestData text, not the parsed object, is URL-encoded
                            // so that it can travel as a form field value inside requestData.
                            encodedRequestData = URLEncoder.encode(jsonRequestData, "utf-8");
                            CMBRequest request = new CMBRequest();
                            request.requestData = "charset=utf-8&jsonRequestData=" + encodedRequestData;
                            stringBuilder = new StringBuilder();
                            stringBuilder.append("Pingpp.cmbPayMethod: ");
                            stringBuilder.append(Pingpp.cmbPayMethod);
                            stringBuilder.append("; .method: ");
                            stringBuilder.append(Pingpp.cmbPayMethod.getMethod());
                            PingppLog.d(stringBuilder.toString());
                            // cmbPayMethod is treated as a bit set. A value containing all of
                            // APP_ONLY's bits sets the app jump URL, and one containing all of
                            // H5_ONLY's bits sets the H5 URL, so a value holding both sets both
                            // targets.
                            if ((Pingpp.cmbPayMethod.getMethod() & Pingpp.CmbPayMethod.APP_ONLY.getMethod()) == Pingpp.CmbPayMethod.APP_ONLY.getMethod()) {
                                request.CMBJumpAppUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
                            }
                            if ((Pingpp.cmbPayMethod.getMethod() & Pingpp.CmbPayMethod.H5_ONLY.getMethod()) == Pingpp.CmbPayMethod.H5_ONLY.getMethod()) {
                                // The production URL is used unless the test environment flag is
                                // on; in test mode a configured test URL wins over the built-in
                                // test address.
                                request.CMBH5Url = !Pingpp.INSTANCE.getCmbEnvTest() ? "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK" : Pingpp.INSTANCE.getCmbEnvTestUrl() == null ? "http://121.15.180.66:801/netpayment/BaseHttp.dll?H5PayJsonSDK" : Pingpp.INSTANCE.getCmbEnvTestUrl();
                                request.isShowNavigationBar = true;
                            }
                            request.method = "pay";
                            CMBApi api = this.cmbApi;
                            if (api == null) {
                                kotlin.jvm.internal.Intrinsics.throwNpe();
                            }
                            stringBuilder = new StringBuilder();
                            stringBuilder.append("CMBApi.sendReq: ");
                            // The value sendReq returns is only logged; the payment result is
                            // reported later through onResp.
                            stringBuilder.append(api.sendReq(request));
                            PingppLog.d(stringBuilder.toString());
                            return;
                        }
                        this.activity.setResultAndFinish("fail", "invalid_credential", "jsonRequestData[reqData] 不包含 branchNo 或 merchantNo 字段");
                        return;
                    }
                }
                // Reached when reqData is missing or is not a JSON object.
                activity.setResultAndFinish("fail", "invalid_credential", "jsonRequestData[reqData] 不存在或不是 key-value 键值对");
            }
        } catch (Throwable t) {
            // Checked exceptions, such as JSONException from getString or the encoding exception
            // from URLEncoder, propagate unchanged instead of being wrapped.
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean handleIntent(Intent intent) {
        if (intent != null) {
            CMBApi api = this.cmbApi;
            if (api != null) {
                // The SDK reads the returning intent and calls this handler's onResp with the
                // response.
                return api.handleIntent(intent, this);
            }
        }
        return false;
    }

    @Override
    public void onResp(CMBResponse resp) {
        try {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resp, "resp");
            // The response code and message are always attached as a JSON string, such as
            // {"respCode":8,"respMsg":"..."}.
            JSONObject extraMsgObj = new JSONObject();
            extraMsgObj.put("respCode", resp.respCode);
            extraMsgObj.put("respMsg", resp.respMsg);
            String extraMsg = extraMsgObj.toString();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(extraMsg, "extraMsgObj.toString()");
            // Codes map as follows: 0 is success, 8 is user cancel, -1 and -2 are channel failure,
            // and 9 and every other value are unknown.
            int respCode = resp.respCode;
            if (respCode != 8) {
                if (respCode == 9) {
                    this.activity.setResultAndFinish("unknown", "unknown", extraMsg);
                } else if (respCode == -2 || respCode == -1) {
                    this.activity.setResultAndFinish("fail", "channel_returns_fail", extraMsg);
                } else if (respCode == 0) {
                    this.activity.setResultAndFinish("success", "", extraMsg);
                } else {
                    this.activity.setResultAndFinish("unknown", "unknown", extraMsg);
                }
            } else {
                this.activity.setResultAndFinish("cancel", "user_cancelled", extraMsg);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original throwable be thrown as it is; the RuntimeException
        // return type exists only so callers can write throw sneakyThrow(t) and end the branch.
        throw (T) thrown;
    }
}
