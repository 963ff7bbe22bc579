/*
 * create rejects platform and non-concrete types by returning null, which leaves them to Gson's
 * other factories. For any other type it builds a map from JSON name to field by walking the class
 * hierarchy from the root down. Adapter reads by looking each JSON member name up in that map and
 * writes by iterating the map in insertion order. Alternate names share a field's binding but are
 * marked as not written, so output uses only the primary name.
 */
package com.evrario.network.serialize;

import com.google.gson.Gson;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Binds the fields of plain classes (not platform, collection, enum or abstract types) to JSON
 * members by reflection, superclass fields first; static and transient fields are left out.
 * A field's name is its @SerializedName value (alternates are read too) or its own name. Fields
 * are written through RuntimeTypeAdapter, so a value's runtime class picks its adapter.
 */
final class ReflectiveAdapterFactory implements TypeAdapterFactory {
    /**
     * Built with no instance creators, so instances come only from Gson's default construction
     * strategies.
     */
    private final ConstructorConstructor constructors =
            new ConstructorConstructor(Collections.<Type, InstanceCreator<?>>emptyMap());

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        String name = raw.getName();
        // The name checks are prefixes: "java" also matches javax packages and "android" also
        // matches androidx.
        if (raw.isPrimitive() || raw.isArray() || raw.isEnum() || raw.isInterface()
                || Modifier.isAbstract(raw.getModifiers()) || name.startsWith("java")
                || name.startsWith("kotlin.") || name.startsWith("android")) {
            return null;
        }
        Map<String, BoundField> fields = new LinkedHashMap<String, BoundField>();
        // The full type is passed as context, so the generic fields of a parameterized type
        // resolve to its actual type arguments.
        bindFields(gson, type.getType(), raw, fields);
        return new Adapter<T>(constructors.get(type), fields);
    }

    private void bindFields(Gson gson, Type context, Class<?> raw, Map<String, BoundField> fields) {
        if (raw == Object.class) {
            return;
        }
        // Recursing before the loop puts superclass fields into the map first; a subclass field
        // with the same JSON name then replaces that binding but keeps its position.
        bindFields(gson, $Gson$Types.resolve(context, raw, raw.getGenericSuperclass()), raw.getSuperclass(), fields);
        for (Field field : raw.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()) {
                continue;
            }
            // Lets private fields be read and set through reflection.
            field.setAccessible(true);
            Type fieldType = $Gson$Types.resolve(context, raw, field.getGenericType());
            BoundField bound = new BoundField(field,
                    new RuntimeTypeAdapter<Object>(gson, (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(fieldType)), fieldType));
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            if (serializedName == null) {
                fields.put(field.getName(), bound);
                continue;
            }
            // Example: @SerializedName(value = "id", alternate = {"uid"}) maps both "id" and "uid"
            // to this field, but only "id" is written.
            fields.put(serializedName.value(), bound);
            for (String alternate : serializedName.alternate()) {
                fields.put(alternate, bound.readOnly());
            }
        }
    }

    private static final class BoundField {
        final Field field;
        final TypeAdapter<Object> adapter;
        /**
         * False for alternate-name entries: they bind for reading only, so write skips them and
         * each field is output once under its primary name.
         */
        final boolean written;

        BoundField(Field field, TypeAdapter<Object> adapter) {
            this(field, adapter, true);
        }

        private BoundField(Field field, TypeAdapter<Object> adapter, boolean written) {
            this.field = field;
            this.adapter = adapter;
            this.written = written;
        }

        BoundField readOnly() {
            return new BoundField(field, adapter, false);
        }
    }

    /**
     * Reads a JSON object into a new instance, skipping unknown members; writes the bound fields.
     */
    static final class Adapter<T> extends TypeAdapter<T> {
        private final ObjectConstructor<T> constructor;
        /**
         * Keys are JSON names in superclass-first declaration order, which is also the write
         * order.
         */
        private final Map<String, BoundField> fields;

        Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> fields) {
            this.constructor = constructor;
            this.fields = fields;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            // A JSON null yields null without constructing an instance.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            T instance = constructor.construct();
            try {
                in.beginObject();
                while (in.hasNext()) {
                    // When two members map to the same field, such as a primary and an alternate
                    // name, the one that comes later in the JSON wins.
                    BoundField bound = fields.get(in.nextName());
                    if (bound == null) {
                        in.skipValue();
                        continue;
                    }
                    Object value = bound.adapter.read(in);
                    // A JSON null leaves a primitive field at its default.
                    if (value != null || !bound.field.getType().isPrimitive()) {
                        bound.field.set(instance, value);
                    }
                }
            } catch (IllegalStateException e) {
                // Turns reader state errors, such as a non-object where an object is expected,
                // into a syntax error.
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                // Every bound field had setAccessible(true) called on it, so access failures are
                // not expected here.
                throw new AssertionError(e);
            }
            in.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            try {
                for (Map.Entry<String, BoundField> entry : fields.entrySet()) {
                    BoundField bound = entry.getValue();
                    Object fieldValue = bound.field.get(value);
                    // A field holding the object itself is skipped rather than written forever.
                    if (bound.written && fieldValue != value) {
                        out.name(entry.getKey());
                        bound.adapter.write(out, fieldValue);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }
}
