/*
 * Drives a mobile QQ wallet payment through the Open API SDK and routes the reply back to a
 * PaymentActivity. The constructor builds the IOpenApi for the app id and keeps the context as
 * activity when it is a PaymentActivity. pay fills a PayApi from the credential and executes it.
 * The reply comes back when handleIntent passes an intent to openApi, which then calls
 * onOpenResponse. If setPayActivity was given a different activity, onOpenResponse finishes that
 * pending one instead of reporting the result.
 */
package com.pingplusplus.android;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.util.Locale;

import org.json.JSONObject;

public final class QqPayHandler implements IOpenApiListener, QqPayChannel {
    /**
     * Set only when setPayActivity receives an activity other than activity; cleared once
     * onOpenResponse finishes it.
     */
    private PaymentActivity pendingActivity;
    /**
     * Stays null when the constructor's context is not a PaymentActivity, in which case
     * onOpenResponse throws NullPointerException.
     */
    private PaymentActivity activity;
    private final IOpenApi openApi;
    private String appId;

    public QqPayHandler(Context context, String appId) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(appId, "appId");
        this.appId = appId;
        IOpenApi instance = OpenApiFactory.getInstance(context.getApplicationContext(), this.appId);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(instance, "OpenApiFactory.getInstan…pplicationContext, appId)");
        this.openApi = instance;
        if (context instanceof PaymentActivity) {
            this.activity = (PaymentActivity) context;
        }
    }

    private final String generateSerialNumber() {
        // The current milliseconds are followed by randomInt(1000, 9999); for example, 12345 and
        // 4821 give "123454821".
        return String.format(Locale.ENGLISH, "%d%d", System.currentTimeMillis(), PingppUtil.Companion.randomInt(1000, 9999));
    }

    @Override
    public void handleIntent(Intent intent) {
        this.openApi.handleIntent(intent, this);
    }

    @Override
    public void setPayActivity(PaymentActivity paymentActivity) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(paymentActivity, "payActivity");
        if (!kotlin.jvm.internal.Intrinsics.areEqual(paymentActivity, this.activity)) {
            PingppLog.log("payActivity not equals paymentActivity");
            this.pendingActivity = paymentActivity;
        }
    }

    @Override
    public void pay(JSONObject credentialData) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(credentialData, "credentialData");
        PayApi payApi = new PayApi();
        payApi.serialNumber = generateSerialNumber();
        payApi.callbackScheme = PingppObject.Companion.getINSTANCE().qpayScheme;
        // A scheme configured on PingppObject wins; otherwise the scheme is "qwallet" followed by
        // the app id, so appId "100" gives "qwallet100".
        if (payApi.callbackScheme == null) {
            payApi.callbackScheme = "qwallet" + this.appId;
        }
        payApi.pubAcc = "";
        payApi.pubAccHint = "";
        // In seconds, unlike the millisecond serial number.
        payApi.timeStamp = System.currentTimeMillis() / 1000;
        payApi.sigType = "HMAC-SHA1";
        // optString gives an empty string for a missing credential key, so absent fields reach
        // checkParams instead of throwing.
        payApi.bargainorId = credentialData.optString("bargainor_id");
        payApi.appId = this.appId;
        payApi.nonce = credentialData.optString("nonce");
        payApi.sig = credentialData.optString("sign");
        payApi.tokenId = credentialData.optString("token_id");
        // When checkParams rejects the request, nothing is executed and no result is set on the
        // activity.
        if (payApi.checkParams()) {
            this.openApi.execApi(payApi);
        }
    }

    @Override
    public boolean isAppInstalled() {
        return this.openApi.isMobileQQInstalled();
    }

    @Override
    public boolean isPaySupported() {
        return this.openApi.isMobileQQSupportApi("pay");
    }

    public void onOpenResponse(BaseResponse baseResponse) {
        String message;
        String retMsg = "";
        int retCode = 0;
        boolean success = false;
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(baseResponse, "response");
        if (baseResponse instanceof PayResponse) {
            String apiName = baseResponse.apiName;
            PayResponse payResponse = (PayResponse) baseResponse;
            message = " apiName:" + apiName + " serialnumber:" + payResponse.serialNumber + " isSucess:" + payResponse.isSuccess() + " retCode:" + baseResponse.retCode + " retMsg:" + baseResponse.retMsg;
            success = payResponse.isSuccess();
            retMsg = payResponse.retMsg;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(retMsg, "payResponse.retMsg");
            retCode = payResponse.retCode;
            // Transaction details are added to the log only for a successful payment for which
            // isPayByWeChat is false.
            if (payResponse.isSuccess()) {
                if (!payResponse.isPayByWeChat()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(message);
                    stringBuilder.append(" transactionId:");
                    stringBuilder.append(payResponse.transactionId);
                    stringBuilder.append(" payTime:");
                    stringBuilder.append(payResponse.payTime);
                    stringBuilder.append(" callbackUrl:");
                    stringBuilder.append(payResponse.callbackUrl);
                    stringBuilder.append(" totalFee:");
                    stringBuilder.append(payResponse.totalFee);
                    stringBuilder.append(" spData:");
                    stringBuilder.append(payResponse.spData);
                    message = stringBuilder.toString();
                }
            }
        } else {
            message = "response is not PayResponse.";
        }
        PingppLog.d(message);
        // qpayState is reset and retCode is stored globally before both branches below, so these
        // updates happen even when only the pending activity is finished.
        PaymentActivity paymentActivity = this.activity;
        if (paymentActivity == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }
        paymentActivity.qpayState = 0;
        PingppObject.Companion.getINSTANCE().qpayErrCode = retCode;
        // When a pending activity exists, it is only finished, and onQpayResult is not called.
        if (this.pendingActivity != null) {
            this.pendingActivity.finish();
            this.pendingActivity = null;
            return;
        }
        PaymentActivity paymentActivity2 = this.activity;
        if (paymentActivity2 == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }
        // For a response that is not a PayResponse, success stays false, retMsg stays empty and
        // retCode stays 0.
        paymentActivity2.onQpayResult(success, retMsg, retCode);
    }
}
