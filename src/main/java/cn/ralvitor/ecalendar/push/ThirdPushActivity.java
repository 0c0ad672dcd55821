/*
 * Handles a tapped push notification without showing any UI. It reads a JSON string from the
 * "parm1" extra and, when that JSON has a "C" object, reports a "push-message-ack" analytics event
 * built from it. It then calls PushHelper.clear and finishes itself.
 */
package cn.ralvitor.ecalendar.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.lannenia.wlweather.support.DeviceInfo;
import cn.fenvilix.sdk.PeacockManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPushActivity extends EFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The outer catch absorbs any exception other than JSON parsing, so execution still
        // reaches finish() below.
        try {
            Intent intent = getIntent();
            String dataStr = intent.getStringExtra("parm1");
            // A missing or empty extra skips all parsing and reporting and goes straight to
            // finish().
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    JSONObject jsonObjectC = jsonObject.optJSONObject("C");
                    // Without a "C" object no event is reported, but PushHelper.clear still runs.
                    if (jsonObjectC!=null){
                        //上报推送消息确认
                        JSONObject jsonObject_analytics=new JSONObject();
                        // The message id is read from key "e" of the "C" object; absent keys
                        // default to "".
                        jsonObject_analytics.put("msg_id", jsonObjectC.optString("e",""));
                        jsonObject_analytics.put("c_m", jsonObjectC.optString("c_m",""));
                        // Any channel other than exactly "XIAOMI", including null, is reported as
                        // "huawei".
                        if ("XIAOMI".equals(DeviceInfo.getChannel())){
                            jsonObject_analytics.put("push_channel", "xiaomi");
                        }else {
                            jsonObject_analytics.put("push_channel", "huawei");
                        }
                        PeacockManager.getInstance(getApplicationContext(), AppConstants.peacockKey).onEvent(getApplicationContext(), "push-message-ack", jsonObject_analytics, 1);
                    }
                    // This is skipped when the JSON fails to parse, because the JSONException
                    // jumps straight to the inner catch.
                    PushHelper.clear(getApplicationContext(),"","");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // No layout is set, so the activity closes during onCreate itself.
        finish();
    }
}
