// Stand-in for Umeng U-Share's PlatformConfig (not served): platform keys, unused since no platform client is installed.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
