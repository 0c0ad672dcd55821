// Stand-in for the Ping++ payment SDK core's PaymentActivity (not served): no payment channel app is installed here, so it answers
// pay_result "invalid" (unpaid) at once through the activity result Pingpp's caller reads.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    public int qpayState;
    public String resultStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResultAndFinish("invalid", "channel_app_not_installed");
    }

    public void setResultAndFinish(String result) {
        setResultAndFinish(result, "", "");
    }

    public void setResultAndFinish(String result, String errorMsg) {
        setResultAndFinish(result, errorMsg, "");
    }

    public void setResultAndFinish(String result, String errorMsg, String extraMsg) {
        resultStatus = result;
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", extraMsg);
        setResult(RESULT_OK, data);
        finish();
    }

    public void onQpayResult(boolean success, String retMsg, int retCode) {
        if (success) {
            setResultAndFinish("success");
        } else {
            setResultAndFinish("fail", "channel_returns_fail", retMsg);
        }
    }
}
