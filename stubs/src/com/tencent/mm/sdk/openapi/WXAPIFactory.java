// Stand-in for the old WeChat SDK's WXAPIFactory (not served): WeChat is not installed here, so registering and sending fail;
// handleIntent passes on a request or auth answer carried in the intent's extras (wx_command_type 3 or 1).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                int type = extras == null ? 0 : extras.getInt("wx_command_type");
                if (type == 3) {
                    handler.onReq(new GetMessageFromWX.Req(extras));
                } else if (type == 1) {
                    handler.onResp(new SendAuth.Resp(extras));
                } else {
                    return false;
                }
                return true;
            }
        };
    }
}
