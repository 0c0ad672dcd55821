/*
 * Thin wrappers over Build and the package manager. The version getters look up the package again
 * on each call and pass NameNotFoundException on to the caller instead of returning a default.
 */
package cn.lannenia.wlweather.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's package facts and the device's model and OS level.
 */
public class AppInfoHelper {

    private final Context context;

    public AppInfoHelper(Context context) {
        this.context = context;
    }

    /**
     * Static, as it needs no context.
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public int getVersionCode() throws PackageManager.NameNotFoundException {
        return packageInfo().versionCode;
    }

    public String getVersionName() throws PackageManager.NameNotFoundException {
        return packageInfo().versionName;
    }

    public int getOsVersion() {
        // The API level as an int, not the release name.
        return Build.VERSION.SDK_INT;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    private PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}
