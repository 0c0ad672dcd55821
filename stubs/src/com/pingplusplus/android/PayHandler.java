// Stand-in for the Ping++ payment SDK core's PayHandler (not served): one payment channel.
package com.pingplusplus.android;

import android.content.Intent;

import org.json.JSONObject;

public interface PayHandler {
    void pay(JSONObject credentialData);

    boolean handleIntent(Intent intent);

    void destroy();
}
