package cn.lannenia.wlweather.config;

import android.content.Context;

import cn.lannenia.wlweather.common.ManifestUtils;

/**
 * The web API's base URL: the "base_url" setting of the "api_config" preferences, else the
 * manifest meta-data API_BASE_URL. The agreement pages are served under it.
 */
public class ApiConfig {

    public static String baseUrl;

    public static void init(Context context) {
        baseUrl = context.getSharedPreferences("api_config", Context.MODE_PRIVATE)
                .getString("base_url", ManifestUtils.getMetaData(context, "API_BASE_URL"));
    }

    public static String getPrivacyPolicyUrl() {
        return baseUrl + "agreement/privacy.html";
    }

    public static String getServiceProtocolUrl() {
        return baseUrl + "agreement/service.html";
    }

    public static String getVipPrivacyUrl() {
        return baseUrl + "agreement/vip_privacy.html";
    }

    public static String getVipServiceUrl() {
        return baseUrl + "agreement/vip_service.html";
    }
}
