/*
 * Runs a JD Pay web payment in a WebView and reports the outcome to the hosting activity.
 * handleCharge reads the success and fail URLs from the charge's extra object, builds a
 * URL-encoded form from the jdpay_wap credential, and posts it to the channel URL. JdPayWebClient
 * then watches page loads and ends the payment as success or fail when navigation reaches those
 * URLs. The client reads successUrl and failUrl, which handleCharge sets.
 */
package com.pingplusplus.android.jdpay

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.pingplusplus.android.PingppLog
import com.pingplusplus.android.WebPayment
import com.pingplusplus.android.WebViewEx
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import org.json.JSONObject

class JdPayment(activity: Activity?, charge: JSONObject?) : WebPayment(activity!!, charge!!) {
    private var successUrl: String? = null
    private var failUrl: String? = null
    private val resultUrl = "https://h5pay.jd.com/jdpay/payResult?"

    override fun handleCharge(charge: JSONObject) {
        val extra = charge.optJSONObject("extra")
        successUrl = extra?.optString("success_url")
        failUrl = extra?.optString("fail_url")

        val credential = charge.getJSONObject("credential")
        val jdPayCredential = credential.getJSONObject("jdpay_wap")

        PingppLog.d("PaymentActivity start jdpay_wap credential : $credential")

        // Every credential field except channelUrl is posted as a form parameter
        val data = ArrayList<String>()
        val keys = jdPayCredential.keys()
        // This default is used only when the credential has no channelUrl key; a channelUrl value
        // replaces it wherever that key appears in the iteration order.
        var action = "https://m.jdpay.com/wepay/web/pay"
        while (keys.hasNext()) {
            val key = keys.next()
            if ("channelUrl" == key) {
                action = jdPayCredential.getString(key)

            } else {
                val keyValue = ArrayList<String>()
                keyValue.add(key)
                try {
                    // If encoding throws, keyValue holds only the key, so the joined entry is the
                    // bare key with no "=".
                    keyValue.add(URLEncoder.encode(jdPayCredential.getString(key), "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

                data.add(TextUtils.join("=", keyValue))
            }
        }

        // An empty credential, or one holding only channelUrl, produces no parameters and ends the
        // payment as failed with invalid_credential.
        if (data.size == 0) {
            activity.finishPayment("fail", "invalid_credential")
        } else {
            // For example, keys a and b with values "1 2" and "x" give the body "a=1+2&b=x".
            val postData = TextUtils.join("&", data).toByteArray(Charsets.UTF_8)
            postData(action, postData)
        }
    }

    override fun initWebView() {
        webView!!.webViewClient = JdPayWebClient()
    }

    inner class JdPayWebClient : WebViewEx.WebClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            progressBar().visibility = View.GONE
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // When the callback is not ready yet, the success status is stored and resultHandled
            // is set instead of finishing right away.
            if (successUrl != null && url.startsWith(successUrl!!)) {
                if (isCallbackReady) {
                    activity.finishPayment("success")
                } else {
                    activity.resultStatus = "success"
                    resultHandled = true
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            // Success matches by URL prefix, but fail needs an exact match. Returning true after
            // destroying the WebView stops the load.
            if (successUrl != null && url.startsWith(successUrl!!)) {
                activity.finishPayment("success")
                webView!!.destroy()
                webView = null
                PingppLog.d("jdPay success")
                return true
            } else if (url == failUrl) {
                activity.finishPayment("fail")
                webView!!.destroy()
                webView = null
                PingppLog.d("jdPay fail")
                return true
            } else if ("https://www.jdpay.com/" == url){
                loadUrl(url)
            }else if (url.startsWith(resultUrl)){
                // A URL beginning with resultUrl clears isPaymentDone and then falls through to
                // the default handling.
                isPaymentDone=false
            }

            return super.shouldOverrideUrlLoading(view, url)
        }

    }
}
