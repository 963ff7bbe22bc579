/*
 * Holds HTTP client settings: a timeout defaulting to 15000, an interceptor list and a proxy, the
 * last two null unless set. Builder.build makes a fresh config and copies its three fields in
 * through the static setters. Those setters are public, so a built config can still be changed in
 * place, and getHttpConfig hands back that same object.
 */
package com.evrario.network;

import java.net.Proxy;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import okhttp3.Interceptor;

public final class NetworkConfig {
    public static final Companion Companion = new Companion(null);
    private long timeout = 15000L;
    private List<? extends Interceptor> interceptors;
    private Proxy proxy;

    private NetworkConfig() {
    }

    public NetworkConfig(DefaultConstructorMarker marker) {
        this();
    }

    public static final void setTimeout(NetworkConfig config, long timeout) {
        config.timeout = timeout;
    }

    public static final void setProxy(NetworkConfig config, Proxy proxy) {
        config.proxy = proxy;
    }

    /**
     * Stores the list reference itself, so later changes to the caller's list show through
     * getInterceptors.
     */
    public static final void setInterceptors(NetworkConfig config, List interceptors) {
        config.interceptors = interceptors;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    public final List<Interceptor> getInterceptors() {
        return (List<Interceptor>) this.interceptors;
    }

    public final Proxy getProxy() {
        return this.proxy;
    }

    /**
     * The settings OkHttpClientFactory builds a client from: this config's timeout, interceptors
     * and proxy.
     */
    public final NetworkConfig getHttpConfig() {
        return this;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Builder {
        private long timeout = 15000L;
        private List<? extends Interceptor> interceptors;
        private Proxy proxy;

        public final NetworkConfig build() {
            // Each build returns a new config; repeated builds share only the interceptor list and
            // proxy references.
            NetworkConfig config = new NetworkConfig();
            NetworkConfig.setTimeout(config, this.timeout);
            NetworkConfig.setInterceptors(config, this.interceptors);
            NetworkConfig.setProxy(config, this.proxy);
            return config;
        }
    }
}
