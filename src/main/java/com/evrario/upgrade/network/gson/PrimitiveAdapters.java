package com.evrario.upgrade.network.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient readers that turn mismatched JSON tokens into defaults instead of failing.
 */
class PrimitiveAdapters {
    public static TypeAdapter<String> stringAdapter() {
        return new TypeAdapter<String>() {
            public String readValue(JsonReader reader) throws IOException {
                JsonToken peek = reader.peek();
                // Null, objects, names and arrays read as ""; booleans become "true" or "false".
                if (peek == JsonToken.NULL) {
                    reader.nextNull();
                    return "";
                } else if (peek == JsonToken.BOOLEAN) {
                    return Boolean.toString(reader.nextBoolean());
                } else if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                    skipObject(reader);
                    return "";
                } else if (reader.peek() == JsonToken.NAME) {
                    reader.nextName();
                    return "";
                } else if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                    skipArray(reader);
                    return "";
                }
                // nextString also accepts numbers, returning their text as written: 3.50 reads as
                // "3.50".
                return reader.nextString();
            }

            public void writeValue(JsonWriter writer, String value) throws IOException {
                writer.value(value);
            }

            @Override
            public String read(JsonReader reader) throws IOException {
                return readValue(reader);
            }

            @Override
            public void write(JsonWriter writer, String value) throws IOException {
                writeValue(writer, value);
            }
        };
    }

    /**
     * 0:int; 1:short; 2:long; 3:double; 4:float;
     */
    public static TypeAdapter<Number> numberAdapter(final int type) {
        return new TypeAdapter<Number>() {
            public Number readValue(JsonReader in) throws IOException {
                JsonToken peek = in.peek();
                boolean isSkiped = true;
                if (peek == JsonToken.NULL) {
                    in.nextNull();
                } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                    skipObject(in);
                } else if (in.peek() == JsonToken.NAME) {
                    in.nextName();
                } else if (in.peek() == JsonToken.BOOLEAN) {
                    in.nextBoolean();
                } else if (in.peek() == JsonToken.BEGIN_ARRAY) {
                    skipArray(in);
                } else {
                    isSkiped = false;
                }
                if (isSkiped) {
                    switch (type) {
                        case 0:
                            return 0;
                        case 1:
                            return (short) 0;
                        case 2:
                            return 0;
                        case 3:
                            return 0D;
                        case 4:
                            return 0F;
                        default:
                            return 0;
                    }
                }
                try {
                    switch (type) {
                        case 0:
                            // Quoted numbers go through NumberParser; a NumberFormatException
                            // becomes a JsonSyntaxException below.
                            if (in.peek() == JsonToken.STRING) {
                                return NumberParser.parseInteger(in.nextString());
                            } else {
                                // nextInt rejects fractions and out-of-range values: 1.5 throws
                                // NumberFormatException.
                                return in.nextInt();
                            }
                        case 1:
                            if (in.peek() == JsonToken.STRING) {
                                // Parsed as an int, then narrowed to 16 bits like the unquoted
                                // case.
                                Integer shortValue = NumberParser.parseInteger(in.nextString());
                                return shortValue.shortValue();
                            } else {
                                // The cast keeps only the low 16 bits: 70000 reads as 4464.
                                return (short) in.nextInt();
                            }
                        case 2:
                            if (in.peek() == JsonToken.STRING) {
                                Long longValue = NumberParser.parseLong(in.nextString());
                                return longValue.longValue();
                            } else {
                                return in.nextLong();
                            }
                        case 3:
                            if (in.peek() == JsonToken.STRING) {
                                return NumberParser.parseDouble(in.nextString()).doubleValue();
                            } else {
                                return in.nextDouble();
                            }
                        case 4:
                            if (in.peek() == JsonToken.STRING) {
                                Float floatValue = NumberParser.parseFloat(in.nextString());
                                return floatValue.floatValue();
                            } else {
                                // Narrowed from double, so precision beyond float is lost:
                                // 16777217 reads as 16777216.
                                return (float) in.nextDouble();
                            }
                        default:
                            // Unknown type codes read a long.
                            return in.nextLong();
                    }
                } catch (final NumberFormatException exception) {
                    throw new JsonSyntaxException(exception);
                }
            }

            public void writeValue(JsonWriter out, Number value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                // Numbers are written as JSON strings, for example 5 as "5"; the readers accept
                // both forms.
                out.value(value.toString());
            }

            @Override
            public Number read(JsonReader in) throws IOException {
                return readValue(in);
            }

            @Override
            public void write(JsonWriter out, Number value) throws IOException {
                writeValue(out, value);
            }
        };
    }


    /**
     * Consumes from [ through the matching ], nested values included.
     */
    static void skipArray(JsonReader reader) throws IOException {
        reader.beginArray();
        skipValue(reader);
        reader.endArray();
    }

    /**
     * Same for objects; member names are consumed as NAME tokens.
     */
    static void skipObject(JsonReader reader) throws IOException {
        reader.beginObject();
        skipValue(reader);
        reader.endObject();
    }

    private static void skipValue(JsonReader reader) throws IOException {
        // Loops until the current array or object has no more entries; each branch consumes one
        // token or one nested structure.
        while (reader.hasNext()) {
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                skipArray(reader);
            } else if (reader.peek() == JsonToken.NUMBER) {
                reader.nextDouble();
            } else if (reader.peek() == JsonToken.STRING) {
                reader.nextString();
            } else if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else if (reader.peek() == JsonToken.NAME) {
                reader.nextName();
            } else if (reader.peek() == JsonToken.BOOLEAN) {
                reader.nextBoolean();
            } else if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                skipObject(reader);
            }
        }
    }
}
