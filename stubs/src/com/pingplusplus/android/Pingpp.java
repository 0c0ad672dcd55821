// Stand-in for the Ping++ payment SDK core's Pingpp (not served): createPayment opens PaymentActivity, which answers unpaid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0xF001;
    public static final Pingpp INSTANCE = new Pingpp();
    public static CmbPayMethod cmbPayMethod = CmbPayMethod.APP_ONLY;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    public static void enableDebugLog(boolean enable) {
        PingppLog.enabled = enable;
    }

    public boolean getCmbEnvTest() {
        return false;
    }

    public String getCmbEnvTestUrl() {
        return null;
    }

    public enum CmbPayMethod {
        APP_ONLY(1), H5_ONLY(2);

        private final int method;

        CmbPayMethod(int method) {
            this.method = method;
        }

        public int getMethod() {
            return method;
        }
    }
}
