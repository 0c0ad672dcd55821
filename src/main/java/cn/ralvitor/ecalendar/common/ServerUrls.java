/*
 * Account and sync endpoint addresses: each is the ApiConfig base address plus a fixed path, built
 * once when the class loads.
 */
package cn.ralvitor.ecalendar.common;

import cn.lannenia.wlweather.config.ApiConfig;

/** 账号接口地址, 由 web API 的基址 (ApiConfig) 得来 */
public class ServerUrls {
    public static final String URL_GET_CODE = ApiConfig.baseUrl + "account/v1/code";
    public static final String URL_LOGIN_MOBILE = ApiConfig.baseUrl + "account/v1/login_mobile";
    public static final String URL_UGC = ApiConfig.baseUrl + "sync/v1/ugc";
}
