// Stand-in for the Ping++ payment SDK core's PingppObject (not served): shared QQ wallet settings.
package com.pingplusplus.android;

public class PingppObject {
    public static final Companion Companion = new Companion();
    private static final PingppObject INSTANCE = new PingppObject();
    public String qpayScheme;
    public int qpayErrCode;

    public static final class Companion {
        public PingppObject getINSTANCE() {
            return INSTANCE;
        }
    }
}
