package com.evrario.upgrade.network.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Element adapter of a collection: reads with the declared type's adapter; writes with the adapter
 * of the value's runtime type when that one is more specific than a plain reflective one.
 */
final class RuntimeTypeWrapper<E> extends TypeAdapter<E> {
    private final Gson context;
    private final TypeAdapter<E> delegate;
    private final Type type;

    RuntimeTypeWrapper(Gson context, TypeAdapter<E> delegate, Type type) {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public E read(JsonReader in) throws IOException {
        return delegate.read(in);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter out, E value) throws IOException {
        TypeAdapter chosen = delegate;
        if (value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)
                && value.getClass() != type) {
            TypeAdapter runtime = context.getAdapter(TypeToken.get(value.getClass()));
            if (!(runtime instanceof ReflectiveTypeAdapterFactory.Adapter)
                    || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                chosen = runtime;
            }
        }
        chosen.write(out, value);
    }
}
