/*
 * Collects app and device facts into static fields and adds them, with a signature, as common
 * parameters to outgoing request maps. Most getters and addCommonParams call initDeviceInfo while
 * the initialized flag is false. That method reads manifest metadata, version data, preferences,
 * telephony state, root state and AnalyticsAgent identifiers, all through CityManager.appContext.
 * If a read throws before the flag is set, the flag stays false and the next call tries again. The
 * city key comes from a preference JSON that LocationHelper writes, and saveDevInfo and
 * saveDeviceInfoIfAbsent write device identifiers as JSON to a file under external storage.
 */
package cn.lannenia.wlweather.support;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvitor.device.DeviceIdProvider;
import cn.ralvitor.logger.Logger;
import cn.lannenia.analytics.AnalyticsAgent;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.model.bean.LoginInfoBean;
import cn.lannenia.wlweather.device.AppInfoHelper;
import cn.lannenia.wlweather.common.FileDirUtil;
import cn.lannenia.wlweather.common.ManifestUtils;
import cn.lannenia.wlweather.device.RootChecker;
import cn.lannenia.wlweather.utils.HashUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Cached values filled by initDeviceInfo; code that reads a field directly before
     * initialization sees null.
     */
    private static String appKey;
    private static String verCode;
    private static String verName;
    private static String appSecret;
    private static String channel;
    private static String osVersion;
    private static String rootStatus;
    private static String simCount;
    private static String devMode;

    /**
     * cityKey changes only through loadCityKey and customValue only through setCustomValue;
     * initialization does not clear either one.
     */
    private static String cityKey;
    private static String operator;
    private static String operatorValue;
    private static String imei;
    private static String imsi;
    private static String mac;
    private static String customValue;

    private static String deviceId;
    private static String packageName;
    private static boolean initialized = false;

    /**
     * Evaluated when the class loads, as the external storage root path plus "/system/";
     * saveDevInfo creates the directory when it is missing.
     */
    private static final String storageDir = Environment.getExternalStorageDirectory().getPath() + "/system/";
    private static String devInfoFileName = "dev_info";

    /**
     * 从缓存的定位信息中读取城市key
     */
    public static void loadCityKey() {
        try {
            // The preference holds the JSON that LocationHelper stores after a city match; when it
            // is empty, cityKey keeps its previous value.
            String cityJson = PrefUtils.getString("0x011", "");
            if (!StringUtils.isEmpty(cityJson)) {
                try {
                    // optString returns "" when "cityKey2" is absent, and addCommonParams then
                    // leaves out city_key.
                    cityKey = new JSONObject(cityJson).optString("cityKey2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static void setCustomValue(String value) {
        customValue = value;
    }

    public static void setInitialized(boolean initialized) {
        // Passing false makes the next getter or addCommonParams call reload every cached value.
        DeviceInfo.initialized = initialized;
    }

    public static void saveDevInfo(String devInfoJson) {
        try {
            // A null or empty argument leaves any existing file untouched.
            if (TextUtils.isEmpty(devInfoJson)) {
                return;
            }

            File dir = new File(storageDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(storageDir + devInfoFileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // FileOutputStream truncates the file, so each call replaces the whole content and
            // does not append.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // getBytes uses the platform default charset.
                bos.write(devInfoJson.getBytes());
            } finally {
                bos.close();
            }
        } catch (Exception e) {
            // Every exception, and also OutOfMemoryError, ends the method without reporting
            // anything to the caller.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
    }

    public static void addCommonParams(Map<String, String> param) {
        addCommonParams(param, true);
    }

    /**
     * For most keys a value the caller already put is kept. aaid, oaid and publisher are always
     * overwritten. uid, access_token and open_uid are added even when empty, and the other device
     * fields only when non-empty. A null map is ignored.
     */
    public static void addCommonParams(Map<String, String> param, boolean isAddSign) {
        if (param == null)
            return;

        if (!initialized) {
            initDeviceInfo();
        }

        // lib is null when no user is logged in, and the three user fields then become "".
        LoginInfoBean lib = CityManager.getInstance().getLoginInfo();

        if (!param.containsKey("app_key"))
            param.put("app_key", appKey);

        // Both are read again on every call, from preferences or the device file, and are not
        // cached in fields.
        param.put("aaid", getAaid());
        param.put("oaid", getOaid());

        if (!param.containsKey("sim_count")) {
            if (!StringUtils.isEmpty(simCount))
                param.put("sim_count", simCount);
        }

        if (!param.containsKey("dev_mode")) {
            if (!StringUtils.isEmpty(devMode))
                param.put("dev_mode", devMode);
        }

        if (!param.containsKey("root")) {
            if (!StringUtils.isEmpty(rootStatus))
                param.put("root", rootStatus);
        }

        // app_ts changes on every call, so the signature changes on every call as well.
        if (!param.containsKey("app_ts"))
            param.put("app_ts", String.valueOf(System.currentTimeMillis()));

        //添加用户uid信息
        if (!param.containsKey("uid")) {
            String uid = lib != null ? String.valueOf(lib.uid) : "";
            param.put("uid", uid);
        }

        if (!param.containsKey("access_token")) {
            String accessToken = lib != null ? lib.access_token : "";
            param.put("access_token", accessToken);
        }

        if (!param.containsKey("open_uid")) {
            String openUid = lib != null ? lib.open_uid : "";
            param.put("open_uid", openUid);
        }

        if (!param.containsKey("ver_code") && !StringUtils.isEmpty(verCode)) {
            param.put("ver_code", verCode);
        }

        if (!param.containsKey("ver_name") && !StringUtils.isEmpty(verName)) {
            param.put("ver_name", verName);
        }

        if (!param.containsKey("channel") && !StringUtils.isEmpty(channel)) {
            param.put("channel", channel);
        }

        if (!param.containsKey("city_key") && !StringUtils.isEmpty(cityKey)) {
            param.put("city_key", cityKey);
        }

        if (!param.containsKey("os_version") && !StringUtils.isEmpty(osVersion)) {
            param.put("os_version", osVersion);
        }

        if (!param.containsKey("device_id") && !StringUtils.isEmpty(deviceId)) {
            param.put("device_id", deviceId);
        }

        if (!param.containsKey("imei_idfa") && !StringUtils.isEmpty(imei)) {
            param.put("imei_idfa", imei);
        }

        if (!param.containsKey("up")) {
            param.put("up", "ANDROID");
        }

        if (!param.containsKey("operator") && !StringUtils.isEmpty(operator)) {
            param.put("operator", operator);
        }

        if (!param.containsKey("df_id")) {
            param.put("df_id", DeviceIdProvider.getDeviceId());
        }

        if (!param.containsKey("sex")) {
            String sexStr = PrefUtils.getString("0x010", "");
            if (!StringUtils.isEmpty(sexStr)) {
                param.put("sex", sexStr);
            }
        }


        // Set unconditionally, so a caller-supplied publisher is replaced.
        param.put("publisher", "acme");

        // Signing comes last so the digest covers every entry added above, app_ts included. An
        // app_sign the caller already put is kept unchanged.
        if (isAddSign) {
            if (!param.containsKey("app_sign")) {
                param.put("app_sign", signParams(param));
            }
        }
    }

    public static String getAppKey() {
        if (!initialized) {
            initDeviceInfo();
        }
        return appKey;
    }

    public static String getAppSecret() {
        if (!initialized) {
            initDeviceInfo();
        }
        return appSecret;
    }

    public static String getChannel() {
        if (!initialized) {
            initDeviceInfo();
        }
        return channel;
    }

    public static String getCustomValue() {
        // Returns "" when the value is null or empty, so callers never get null.
        return !StringUtils.isEmpty(customValue) ? customValue : "";
    }

    /**
     * 是否打开开发者模式（adb调试），异常时返回-1
     */
    public static int getAdbEnabled(Context context) {
        int bool = 0;
        try {
            // Maps the setting to 1 when it is greater than 0 and to 0 otherwise; a missing
            // setting defaults to 0.
            bool = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0 ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives -1, which initDeviceInfo stores in devMode as the text "-1".
            return -1;
        }
        return bool != 0 ? 1 : 0;
    }

    public static String getDevMode() {
        if (!initialized) {
            initDeviceInfo();
        }
        return devMode;
    }

    public static String getDeviceId() {
        if (!initialized) {
            initDeviceInfo();
        }
        return deviceId;
    }

    public static String getImei() {
        if (!initialized) {
            initDeviceInfo();
        }
        return StringUtils.isEmpty(imei) ? "" : imei;
    }

    public static String getDeviceModel() {
        if (!initialized) {
            initDeviceInfo();
        }
        return AppInfoHelper.getDeviceModel();
    }

    /**
     * Returns the same field as getDevMode.
     */
    public static String getDevModeValue() {
        if (!initialized) {
            initDeviceInfo();
        }
        return devMode;
    }

    public static String getOsVersion() {
        if (!initialized) {
            initDeviceInfo();
        }
        return osVersion;
    }

    public static String getRootStatus() {
        if (!initialized) {
            initDeviceInfo();
        }
        return rootStatus;
    }

    /**
     * 获取手机卡槽数量，异常时返回-1
     */
    public static int getSimCount(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Looked up by reflection. If the method is missing, cannot be invoked, or returns
            // null for the Integer cast, the catch returns -1.
            Method method = telephonyManager.getClass().getMethod("getSimCount");
            method.setAccessible(true);
            return (Integer) method.invoke(telephonyManager);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 获取手机已激活的sim卡数
     */
    public static int getActiveSimCount(Context context) {
        // Example: SIM present, two slots, one slot with an active subscription gives 1. SIM
        // present but getSimCount returning -1 skips the loop and also gives 1. SIM absent gives
        // 0.
        int count = 0;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = tm.getSimState();
            // Any state other than absent or unknown counts as one SIM; this is the result
            // whenever the per-slot count below finds nothing.
            boolean isSimEnabled = simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN;
            count = isSimEnabled ? 1 : 0;
            // Per-slot counting needs SubscriptionManager, which is used only from API 22 on.
            if (isSimEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                int simCount = getSimCount(context);
                int subCount = 0;
                if (simCount > 0) {
                    for (int i = 0; i < simCount; i++) {
                        if (subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(i) != null) {
                            subCount++;
                        }
                    }
                }
                // A slot count of zero falls through to the state-based 0 or 1 instead of
                // returning 0.
                if (subCount > 0) {
                    return subCount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public static String getSimCountText() {
        if (!initialized) {
            initDeviceInfo();
        }
        return simCount;
    }

    public static String getSimOperator(Context context) {
        String simOperator = "";
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns "" when the service is unavailable or the call throws.
            simOperator = telManager != null ? telManager.getSimOperator() : "";
            return simOperator;
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        return simOperator;
    }

    public static int getOperatorType(Context context) {
        // Result is 1, 2 or 3 for the three groups of network operator codes below; 0 means no
        // match or an exception.
        int type = 0;
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == telManager) return type;
            String mNetworkOperator = telManager.getNetworkOperator();
            if (!TextUtils.isEmpty(mNetworkOperator)) {
                if ("46001".equals(mNetworkOperator) || "46006".equals(mNetworkOperator) || "46009".equals(mNetworkOperator)) {
                    // 中国联通
                    type = 2;
                } else if ("46000".equals(mNetworkOperator) || "46002".equals(mNetworkOperator) || "46004".equals(mNetworkOperator)
                        || "46007".equals(mNetworkOperator)) {
                    // 中国移动
                    type = 1;
                } else if ("46003".equals(mNetworkOperator) || "46005".equals(mNetworkOperator) || "46011".equals(mNetworkOperator)) {
                    // 中国电信
                    type = 3;
                }
            }
            // When the network operator code matches no group, the SIM operator name is compared
            // with the same three names instead.
            if (type == 0) {
                mNetworkOperator = telManager.getSimOperatorName();
                if (!TextUtils.isEmpty(mNetworkOperator)) {
                    if (mNetworkOperator.equals("中国移动")) {
                        type = 1;
                    } else if (mNetworkOperator.equals("中国联通")) {
                        type = 2;
                    } else if (mNetworkOperator.equals("中国电信")) {
                        type = 3;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return type;
    }

    public static String signParams(Map<String, String> params) {
        // TreeMap orders keys in ascending String order, so the digest does not depend on the
        // order in which entries were put. A null key makes TreeMap.put throw.
        Map<String, String> sortParamsMap = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sortParamsMap.put(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder paramsValue = new StringBuilder();
        // Example: {b=2, a=1} becomes "a1b2" followed by appSecret. A null value is appended as
        // the text "null".
        for (String key : sortParamsMap.keySet()) {
            paramsValue.append(key);
            paramsValue.append(sortParamsMap.get(key));
        }
        // appSecret is not loaded here; if initialization has not run it is null and the text
        // "null" is appended.
        paramsValue.append(appSecret); //拼接appSecret
        return HashUtils.digest(paramsValue.toString().getBytes());
    }

    /***
     * AAID获取
     */
    public static String getAaid() {
        try {
            // The preference takes priority. Only when it is empty is the "aaid" key read from the
            // "device" file, and that value is not written back to the preference.
            String aaid = PrefUtils.getString("0x002", "");
            if (TextUtils.isEmpty(aaid)) {
                String aaidResult = FileDirUtil.read("device");
                if (!StringUtils.isEmpty(aaidResult)) {
                    try {
                        JSONObject result = new JSONObject(aaidResult);
                        aaid = result.optString("aaid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return StringUtils.isEmpty(aaid) ? "" : aaid;
            } else {
                return aaid;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return "";
        }
    }

    /***
     * OAID获取
     */
    public static String getOaid() {
        try {
            // Same lookup as getAaid, with its own preference key and the "oaid" key of the same
            // "device" file.
            String oaid = PrefUtils.getString("0x003", "");
            if (TextUtils.isEmpty(oaid)) {
                String oaidResult = FileDirUtil.read("device");
                if (!StringUtils.isEmpty(oaidResult)) {
                    try {
                        JSONObject result = new JSONObject(oaidResult);
                        oaid = result.optString("oaid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return StringUtils.isEmpty(oaid) ? "" : oaid;
            } else {
                return oaid;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return "";
        }
    }

    public static String getVerCode() {
        if (!initialized) {
            initDeviceInfo();
        }
        return verCode;
    }

    public static String getVerName() {
        if (!initialized) {
            initDeviceInfo();
        }
        return verName;
    }

    /**
     * CityManager.appContext must be set before any getter runs, or the first context use throws
     * and the flag stays false.
     */
    private static void initDeviceInfo() {
        try {
            AppInfoHelper dataHelper = new AppInfoHelper(CityManager.appContext);
            appKey = ManifestUtils.getMetaData(CityManager.appContext, "APP_KEY");
            appSecret = ManifestUtils.getMetaData(CityManager.appContext, "APP_SECRET");

            verCode = String.valueOf(dataHelper.getVersionCode());
            verName = dataHelper.getVersionName();
            // Defaults to "own" when the preference is unset.
            channel = PrefUtils.getString("0x006", "own");
            osVersion = String.valueOf(dataHelper.getOsVersion());
            rootStatus = RootChecker.isRooted() ? "1" : "0";
            simCount = String.valueOf(getActiveSimCount(CityManager.appContext));
            devMode = String.valueOf(getAdbEnabled(CityManager.appContext));
            operator = getSimOperator(CityManager.appContext);
            operatorValue = String.valueOf(getOperatorType(CityManager.appContext));
            imei = AnalyticsAgent.getInstance(CityManager.appContext).getImei();
            imsi = AnalyticsAgent.getInstance(CityManager.appContext).getImsi();
            mac = AnalyticsAgent.getInstance(CityManager.appContext).getMac();
            // Hashes the concatenated IMEI and MAC; a null part is concatenated as "null", so
            // missing identifiers still produce a digest.
            deviceId = HashUtils.digest((imei + mac).getBytes());
            packageName = dataHelper.getPackageName();
            // The flag is set before logging and loadCityKey, so an exception from either of those
            // does not cause a reload.
            initialized = true;
            Logger.debug("\nsAppKey=" + appKey + "\nsVerCode=" + verCode + "\nsVerName=" + verName
                    + "\nsChannel=" + channel + "\nsOsVer=" + osVersion + "\nsRoot=" + rootStatus + "\nsSimCount=" + simCount
                    + "\nsDevMode=" + devMode + "\nsOperator=" + operator + "\nsOperatorValue="
                    + operatorValue + "\nsImsi=" + imsi + "\nsImei=" + imei + "\nsMac="
                    + mac + "\nsDeviceId=" + deviceId + "\nsPackageName=" + packageName);
            loadCityKey();
        } catch (Exception e) {
            // Fields assigned before the failure keep their new values, while the flag stays false
            // so the next access repeats the whole load.
            Logger.error(e.getMessage());
        }
    }

    /**
     * 设备信息文件不存在时保存设备信息
     */
    public static void saveDeviceInfoIfAbsent(Context context) {
        try {
            // This is the same path saveDevInfo writes to. Once the file exists, the identifiers
            // first written are never replaced by this method.
            File devDir = new File(storageDir + devInfoFileName);
            if (devDir.exists())
                return;

            JSONObject devJson = new JSONObject();
            devJson.put("imei", AnalyticsAgent.getInstance(context).getImei());
            devJson.put("imsi", AnalyticsAgent.getInstance(context).getImsi());
            devJson.put("mac", AnalyticsAgent.getInstance(context).getMac());

            saveDevInfo(devJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
