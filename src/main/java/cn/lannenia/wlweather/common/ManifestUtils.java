/*
 * Looks up one application meta-data entry through the package manager and turns any value into
 * text.
 */
package cn.lannenia.wlweather.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtils {

    /**
     * The application's meta-data value under the key, or null when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // String.valueOf covers entries that are not strings: an integer value 5 comes back as
            // "5".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name also yields null.
            return null;
        }
    }
}
