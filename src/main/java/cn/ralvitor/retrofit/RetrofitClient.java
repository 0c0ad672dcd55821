/*
 * Holds one OkHttp client with 15-second connect and read timeouts, and builds a Retrofit for each
 * distinct base URL on first use, caching it by the exact URL string. defaultRetrofit returns the
 * cached instance for ApiConfig.baseUrl.
 */
package cn.ralvitor.retrofit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.lannenia.wlweather.config.ApiConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per base URL, sharing one OkHttp client: Gson bodies, RxJava 2 calls.
 */
public class RetrofitClient {

    private static final RetrofitClient INSTANCE = new RetrofitClient();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(HttpConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(HttpConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    public Retrofit defaultRetrofit() {
        return withBaseUrl(ApiConfig.baseUrl);
    }

    /**
     * Synchronized so that two threads asking for a new URL at once do not both build and store
     * one.
     */
    public synchronized Retrofit withBaseUrl(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            // Retrofit's builder rejects a base URL that does not end in a slash, and nothing is
            // cached in that case.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
