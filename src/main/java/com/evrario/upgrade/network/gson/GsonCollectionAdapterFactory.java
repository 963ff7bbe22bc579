/*
 * Gson type adapter factory that handles only collection types and reads them leniently. create
 * declines, by returning null, for a fixed list of value types, for arrays and for anything that
 * is not a Collection, so Gson falls back to its other factories. For collections it resolves the
 * element type, fetches that element's adapter from Gson and builds a CollectionTypeAdapter around
 * it. When the JSON holds something other than an array where a collection is expected, the
 * adapter consumes that value and returns an empty collection instead of failing.
 */
package com.evrario.upgrade.network.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

class GsonCollectionAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;

    public GsonCollectionAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Despite its name, this holds the full declared type, for example List<String>, not the
        // element type. The element type is resolved from it further down.
        Type elementType = type.getType();
        Class<? super T> rawType = type.getRawType();
        List<Class<?>> adapters = new ArrayList<Class<?>>();
        adapters.add(String.class);
        adapters.add(Integer.class);
        adapters.add(Boolean.class);
        adapters.add(Byte.class);
        adapters.add(Short.class);
        adapters.add(Long.class);
        adapters.add(Double.class);
        adapters.add(Float.class);
        adapters.add(Number.class);
        adapters.add(AtomicInteger.class);
        adapters.add(AtomicBoolean.class);
        adapters.add(AtomicLong.class);
        adapters.add(AtomicLongArray.class);
        adapters.add(AtomicIntegerArray.class);
        adapters.add(Character.class);
        adapters.add(StringBuilder.class);
        adapters.add(StringBuffer.class);
        adapters.add(BigDecimal.class);
        adapters.add(BigInteger.class);
        adapters.add(URL.class);
        adapters.add(URI.class);
        adapters.add(UUID.class);
        adapters.add(Currency.class);
        adapters.add(Locale.class);
        adapters.add(InetAddress.class);
        adapters.add(BitSet.class);
        adapters.add(Date.class);
        adapters.add(GregorianCalendar.class);
        adapters.add(Calendar.class);
        adapters.add(Time.class);
        adapters.add(java.sql.Date.class);
        adapters.add(Timestamp.class);
        adapters.add(Class.class);
        // Returning null tells Gson this factory does not handle the type, so Gson asks the next
        // registered factory.
        if (adapters.contains(rawType)) {
            return null;
        }
        // Generic arrays such as T[] and plain array classes such as String[] are declined as
        // well, leaving them to Gson's own array adapter.
        if (type.getType() instanceof GenericArrayType) {
            return null;
        }
        if (type.getType() instanceof Class<?> && ((Class) type.getType()).isArray()) {
            return null;
        }
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }
        // For ArrayList<Integer> this yields Integer; for a raw ArrayList with no type argument
        // Gson resolves the element type to Object.
        Type elementTypeDone = $Gson$Types.getCollectionElementType(elementType, rawType);
        @SuppressWarnings({"rawtypes", "unchecked"})
        TypeAdapter elementAdapter = gson.getAdapter(TypeToken.get(elementTypeDone));
        // ConstructorConstructor decides how to instantiate the collection, for example an
        // ArrayList for a List interface or the no-arg constructor of a concrete class.
        ObjectConstructor<T> constructor = constructorConstructor.get(type);
        @SuppressWarnings("unchecked")
        TypeAdapter<T> result = new CollectionTypeAdapter(gson, elementTypeDone, elementAdapter, constructor);
        return result;
    }

    private static final class CollectionTypeAdapter<E> extends TypeAdapter<Collection<E>> {
        private final TypeAdapter<E> elementAdapter;
        private final ObjectConstructor<? extends Collection<E>> constructor;

        public CollectionTypeAdapter(Gson context, Type elementType,
                                     TypeAdapter<E> elementAdapter,
                                     ObjectConstructor<? extends Collection<E>> constructor) {
            this.elementAdapter =
                    new RuntimeTypeWrapper<E>(context, elementAdapter, elementType);
            this.constructor = constructor;
        }

        /**
         * Only a BEGIN_ARRAY token reaches the final else branch and is read element by element.
         * For example, [1,2] becomes a two-element collection, while "" or 5 is consumed and
         * skipped.
         */
        public Collection<E> readCollection(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                // The object has to be consumed so the reader moves on to the next value;
                // PrimitiveAdapters.skipObject does that.
                PrimitiveAdapters.skipObject(reader);
            } else if (reader.peek() == JsonToken.NUMBER) {
                reader.nextDouble();
            } else if (reader.peek() == JsonToken.STRING) {
                reader.nextString();
            } else if (reader.peek() == JsonToken.NAME) {
                reader.nextName();
            } else if (reader.peek() == JsonToken.BOOLEAN) {
                reader.nextBoolean();
            } else {
                Collection<E> collection = constructor.construct();
                reader.beginArray();
                while (reader.hasNext()) {
                    collection.add(elementAdapter.read(reader));
                }
                reader.endArray();
                return collection;
            }
            // Non-array values, including JSON null, yield a fresh empty collection rather than
            // null, so a model field read this way is never null.
            return constructor.construct();
        }

        public void writeCollection(JsonWriter writer, Collection<E> elements) throws IOException {
            // A null collection is written as JSON null; otherwise each element is written through
            // the element adapter inside one JSON array.
            if (elements == null) {
                writer.nullValue();
                return;
            }

            writer.beginArray();
            for (E element : elements) {
                elementAdapter.write(writer, element);
            }
            writer.endArray();
        }

        @Override
        public Collection<E> read(JsonReader reader) throws IOException {
            return readCollection(reader);

        }

        @Override
        public void write(JsonWriter writer, Collection<E> value) throws IOException {
            writeCollection(writer, value);
        }

    }
}
