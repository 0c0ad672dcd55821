// Stand-in for the GDT (Tencent ads) SDK's GlobalSetting (not served): the privacy switches have nothing to steer.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> agree) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }
}
