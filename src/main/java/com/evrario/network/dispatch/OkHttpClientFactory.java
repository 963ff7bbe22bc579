package com.evrario.network.dispatch;

import com.evrario.network.NetworkConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds the client for one task: the task's cookie jar plus the config's timeout, interceptors
 * and proxy. All clients share one connection pool and thread pool.
 */
public final class OkHttpClientFactory {
    private static final OkHttpClient shared = new OkHttpClient();

    private OkHttpClientFactory() {
    }

    public static OkHttpClient create(CookieJar cookieJar, NetworkConfig httpConfig) {
        OkHttpClient.Builder builder = shared.newBuilder()
                .cookieJar(cookieJar)
                .connectTimeout(httpConfig.getTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(httpConfig.getTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(httpConfig.getTimeout(), TimeUnit.MILLISECONDS)
                .proxy(httpConfig.getProxy());
        List<Interceptor> interceptors = httpConfig.getInterceptors();
        if (interceptors != null) {
            builder.interceptors().addAll(interceptors);
        }
        return builder.build();
    }
}
