/*
 * Translates a payment SDK's PayResult into a PaymentActivity status. onPayFinished picks the
 * status from the result code, and reportResult finishes the activity with that status, the code
 * as a string and the result's text. A null result is reported as unknown with a fixed message.
 */
package com.pingplusplus.android;

import com.swwx.paymax.PayResult;
import com.swwx.paymax.PaymaxCallback;

public final class PaymaxPayCallback implements PaymaxCallback {

    private PaymentActivity activity;

    public PaymaxPayCallback(PaymentActivity paymentActivity) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(paymentActivity, "activity");
        this.activity = paymentActivity;
    }

    private final void reportResult(String status, PayResult payResult) {
        if(null != payResult) {
            int errCode = payResult.getCode();
            activity.setResultAndFinish(status, String.valueOf(errCode), payResult.toString());
        }else{
            activity.setResultAndFinish(status, "result from lakala is null");
        }
    }

    public void onPayFinished(PayResult payResult) {
        if(null == payResult) {
            reportResult("unknown", null);
            return;
        }
        PingppLog.d(payResult.toString());
        String status = "unknown";
        // Codes 4001, 4002, 4003, 4005, 4202 and 4301 become fail, and 4004 becomes cancel; every
        // other code stays unknown, since no code maps to success here.
        switch (payResult.getCode()) {
            case 4301:
            case 4202:
                status = "fail";
                break;
            case 4004:
                status = "cancel";
                break;
            case 4001:
            case 4002:
            case 4003:
            case 4005:
                status = "fail";
                break;
        }
        reportResult(status, payResult);
    }
}
