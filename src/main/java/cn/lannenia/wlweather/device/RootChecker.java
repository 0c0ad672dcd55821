/*
 * Reports root by probing eight fixed su locations; only whether a file exists is checked, and the
 * first match stops the scan.
 */
package cn.lannenia.wlweather.device;

import java.io.File;

public class RootChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"};

    /**
     * True when an su binary is present.
     */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            // A file at the path counts even if it cannot be run.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
