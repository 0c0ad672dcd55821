// Stand-in for the old WeChat SDK's GetMessageFromWX (not served): WeChat asking the app for content.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class GetMessageFromWX {
    public static class Req extends BaseReq {
        public Req(Bundle bundle) {
            transaction = bundle == null ? null : bundle.getString("wx_transaction");
        }

        @Override
        public int getType() {
            return 3;
        }
    }
}
