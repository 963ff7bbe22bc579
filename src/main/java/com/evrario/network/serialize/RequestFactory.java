package com.evrario.network.serialize;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Holds the one Gson that reads responses; plain classes are bound by ReflectiveAdapterFactory.
 */
public final class RequestFactory {
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new ReflectiveAdapterFactory())
            .create();

    private RequestFactory() {
    }

    public static Gson getGson() {
        return gson;
    }
}
