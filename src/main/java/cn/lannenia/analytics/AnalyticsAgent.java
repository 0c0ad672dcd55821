/*
 * Reads device identifiers from the telephony and Wi-Fi services, and passes location on to the
 * shared Analytics reporter. One instance serves the process, built from the first context it is
 * given.
 */
package cn.lannenia.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.lannenia.wlweather.utils.StringUtils;

/**
 * Device identifiers for the reports; each is "" where the system withholds it.
 */
public class AnalyticsAgent {

    private static AnalyticsAgent instance;
    private final Context context;

    private AnalyticsAgent(Context context) {
        // Keeping the application context means the singleton holds no activity after that
        // activity ends.
        this.context = context.getApplicationContext();
    }

    public static synchronized AnalyticsAgent getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsAgent(context);
        }
        return instance;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        try {
            return StringUtils.nullToEmpty(telephony().getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImsi() {
        try {
            return StringUtils.nullToEmpty(telephony().getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getMac() {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return StringUtils.nullToEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public void updateLocation(String cityKey, String lat, String lon) {
        // Analytics.with creates a reporter without a collector URL if init has not run, so the
        // location is stored either way.
        Analytics.with(context).setLocation(cityKey, lat, lon);
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
