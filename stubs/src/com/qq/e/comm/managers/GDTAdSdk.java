// Stand-in for the GDT (Tencent ads) SDK's GDTAdSdk (not served): init does nothing; no ad is ever served.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
