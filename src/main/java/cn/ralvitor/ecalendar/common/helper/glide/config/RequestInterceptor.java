package cn.ralvitor.ecalendar.common.helper.glide.config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Image requests name the app in their User-Agent. */
class RequestInterceptor implements Interceptor {
    RequestInterceptor(GlideModuleConfig config) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("User-Agent", "ecalendar-android").build());
    }
}
