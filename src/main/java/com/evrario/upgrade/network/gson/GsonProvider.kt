/*
 * Builds the one Gson that update replies are parsed with. Strings and every numeric type go
 * through PrimitiveAdapters, and collections go through GsonCollectionAdapterFactory, so all
 * update models share this lenient reading.
 */
package com.evrario.upgrade.network.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.internal.ConstructorConstructor

/**
 * The Gson the update requests parse with: lenient strings, numbers and collections.
 */
object GsonProvider {
    /**
     * Each numeric type is registered under both its primitive and its boxed class, because Gson
     * looks these up as different types. Registering only one would leave fields of the other form
     * on Gson's default strict parsing. The empty map means the factory builds collections without
     * any custom instance creators.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(String::class.java, PrimitiveAdapters.stringAdapter())
        .registerTypeAdapter(Int::class.javaPrimitiveType, PrimitiveAdapters.numberAdapter(0))
        .registerTypeAdapter(Int::class.javaObjectType, PrimitiveAdapters.numberAdapter(0))
        .registerTypeAdapter(Short::class.javaPrimitiveType, PrimitiveAdapters.numberAdapter(1))
        .registerTypeAdapter(Short::class.javaObjectType, PrimitiveAdapters.numberAdapter(1))
        .registerTypeAdapter(Long::class.javaPrimitiveType, PrimitiveAdapters.numberAdapter(2))
        .registerTypeAdapter(Long::class.javaObjectType, PrimitiveAdapters.numberAdapter(2))
        .registerTypeAdapter(Double::class.javaPrimitiveType, PrimitiveAdapters.numberAdapter(3))
        .registerTypeAdapter(Double::class.javaObjectType, PrimitiveAdapters.numberAdapter(3))
        .registerTypeAdapter(Float::class.javaPrimitiveType, PrimitiveAdapters.numberAdapter(4))
        .registerTypeAdapter(Float::class.javaObjectType, PrimitiveAdapters.numberAdapter(4))
        .registerTypeAdapterFactory(GsonCollectionAdapterFactory(ConstructorConstructor(emptyMap())))
        .create()
}
