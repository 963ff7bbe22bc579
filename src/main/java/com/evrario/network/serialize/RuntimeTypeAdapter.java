/*
 * Gson adapter that reads through the declared delegate but writes with the adapter for the
 * value's runtime class, so a subtype value held where a supertype is declared is written with its
 * own adapter. When Gson would pick a reflective adapter for the runtime type but the declared one
 * is not reflective, the declared adapter wins.
 */
package com.evrario.network.serialize;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    private final Gson gson;
    private final TypeAdapter<T> delegate;
    private final Type type;

    RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    private Type resolveType(Type type, Object value) {
        // Non-null values declared as a plain class, Object or a type variable take their runtime
        // class; parameterized or other declared types are kept. For example, declared Animal with
        // a Dog value resolves to Dog.
        return value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class) ? value.getClass() : type;
    }

    @Override
    public T read(JsonReader reader) throws IOException {
        return this.delegate.read(reader);
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException {
        TypeAdapter adapter = this.delegate;
        Type runtimeType = resolveType(this.type, value);
        // A null value, or a value whose class equals the declared type, keeps the delegate
        // without any lookup.
        if (runtimeType != this.type) {
            adapter = this.gson.getAdapter(TypeToken.get(runtimeType));
            // Prefer the declared adapter over a reflective one for the runtime type
            if (adapter instanceof ReflectiveAdapterFactory.Adapter && !(this.delegate instanceof ReflectiveAdapterFactory.Adapter)) {
                adapter = this.delegate;
            }
        }

        adapter.write(writer, value);
    }
}
