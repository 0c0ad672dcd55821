/*
 * Holds one authorization exchange: a context plus a request URL and a result URL, both empty
 * strings until set.
 */
package cn.ralvitor.ecalendar.auth;

import android.content.Context;

/** 第三方应用经 zhwnl:// 来授权登录: 请求地址与回给它的结果地址 (经 EventBus 发出) */
public class AuthHelper {
    /**
     * Stored as given, so a context passed in stays referenced for as long as the helper lives.
     */
    private Context context;
    private String requestUrl = "";
    private String resultUrl = "";

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setRequestUrl(String url) {
        requestUrl = url;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setResultUrl(String url) {
        resultUrl = url;
    }

    public String getResultUrl() {
        return resultUrl;
    }
}
