/*
 * Receives the mobile wallet's pay result and finishes the PaymentActivity accordingly: 0 is
 * success, -1 is user cancel, -2 means the app is not installed, -3 means the app needs an
 * upgrade, and any other code is unknown.
 */
package com.pingplusplus.android;

import com.cmcc.wallet.openpay.MocamOpenPayListener;

public final class MocamPayListener implements MocamOpenPayListener {
    private final PaymentActivity activity;

    public MocamPayListener(PaymentActivity paymentActivity) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(paymentActivity, "paymentActivity");
        this.activity = paymentActivity;
    }

    @Override // com.cmcc.wallet.openpay.MocamOpenPayListener
    public void onMocamPayResponse(int code, String message, String data) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(message, "message");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(data, "data");
        if (code == -3) {
            this.activity.setResultAndFinish("fail", "cmpay_app_need_upgrade", data);
            return;
        }
        if (code == -2) {
            this.activity.setResultAndFinish("fail", "cmpay_app_not_installed", data);
        } else if (code == -1) {
            this.activity.setResultAndFinish("cancel", "user_cancelled");
        } else if (code != 0) {
            this.activity.setResultAndFinish("unknown", "", data);
        } else {
            this.activity.setResultAndFinish("success");
        }
    }
}
