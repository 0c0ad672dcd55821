package cn.lannenia.wlweather.privacy;

import cn.lannenia.wlweather.utils.PrefUtils;

/**
 * The user's privacy agreement, the first launch time and the last permission request, in prefs.
 */
public class PrivacyManager {

    private static final String AGREE_TIME = "pref_privacy_agree_time";
    private static final String FIRST_LAUNCH_TIME = "pref_first_launch_time";
    /** Also read by the splash permission step and the interstitial day gate. */
    private static final String PERMISSION_TIME = "0x0034";

    public static long getAgreeTime() {
        return PrefUtils.getLong(AGREE_TIME, 0L);
    }

    public static boolean isAgreed() {
        return getAgreeTime() != 0;
    }

    public static void setAgreed() {
        PrefUtils.putLong(AGREE_TIME, System.currentTimeMillis());
    }

    public static long getFirstLaunchTime() {
        return PrefUtils.getLong(FIRST_LAUNCH_TIME, 0L);
    }

    public static void setFirstLaunchTime(long time) {
        PrefUtils.putLong(FIRST_LAUNCH_TIME, time);
    }

    public static void savePermissionRequested() {
        PrefUtils.putLong(PERMISSION_TIME, System.currentTimeMillis());
    }
}
