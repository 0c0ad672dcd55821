/*
 * Reports connectivity from the active network and performs blocking HTTP calls through
 * HttpURLConnection. request turns form-encoded parameters into a GET URL, and post sends them as
 * a form body. Both end in send, which returns the response body, including the body of a 4xx or
 * 5xx reply, and returns "" after an I/O failure. The calls block, so Android requires them off
 * the main thread.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络状态判断与简单的 HTTP GET/POST (参数表编码为 form, 返回响应正文, 失败时为 "").
 */
public class NetworkUtils {

    /**
     * Created eagerly. The protected constructor lets subclasses exist.
     */
    private static final NetworkUtils instance = new NetworkUtils();

    protected NetworkUtils() {
    }

    public static NetworkUtils getInstance() {
        return instance;
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active, and both cases read as
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // Only the active network is checked, so Wi-Fi counts only when it is the active
        // connection.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 同步只在有网时进行 */
    public static boolean isSyncNetworkAllowed(Context context) {
        return isNetworkAvailable(context);
    }

    /** 每个请求都带的参数: 包名和时间戳 */
    public static void appendCommonParams(Context context, Map<String, String> params) {
        // Writes into the caller's map, overwriting existing pkg or app_ts keys. The timestamp is
        // in milliseconds.
        params.put("pkg", context.getPackageName());
        params.put("app_ts", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Pairs are joined with & in the map's iteration order, and null values become empty. For
     * example, {a: "x y", b: null} gives "a=x+y&b=". The catch exists only because URLEncoder
     * declares an exception; UTF-8 is always supported.
     */
    static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (IOException ignored) {
        }
        return sb.toString();
    }

    /** GET url?params */
    public String request(String url, Map<String, String> params) {
        String query = params == null ? "" : encode(params);
        // A null or empty parameter map leaves the URL unchanged. A URL that already has a query
        // gets & instead of ?, so "p?x=1" with {y: "2"} becomes "p?x=1&y=2".
        return send(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null);
    }

    public String post(String url, Map<String, String> params) {
        // Null parameters still produce a non-null empty body, so send makes a POST.
        return send(url, params == null ? "" : encode(params));
    }

    public String doPost(String url, Map<String, String> params) {
        return post(url, params);
    }

    private String send(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // A null body means GET. Any non-null body, even an empty one, switches the request to
            // POST.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Statuses of 400 and above read the error stream, so the server's error text is
            // returned. The loop guard covers a null error stream.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            // Decoded as UTF-8 whatever charset the response declares.
            return buf.toString("UTF-8");
        } catch (IOException e) {
            CalendarUtils.log("NetworkUtils: " + e);
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
