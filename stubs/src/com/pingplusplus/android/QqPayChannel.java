// Stand-in for the Ping++ payment SDK core's QqPayChannel (not served): the QQ wallet channel.
package com.pingplusplus.android;

import android.content.Intent;

import org.json.JSONObject;

public interface QqPayChannel {
    void pay(JSONObject credentialData);

    void handleIntent(Intent intent);

    void setPayActivity(PaymentActivity paymentActivity);

    boolean isAppInstalled();

    boolean isPaySupported();
}
