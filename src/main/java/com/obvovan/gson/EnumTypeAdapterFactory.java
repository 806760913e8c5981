/*
 * Gives Gson one adapter per enum type that reads and writes constants by their wire names. A name
 * is the @SerializedName value when present, else the constant's name(), and alternates are
 * accepted on reading only. Reading a JSON null or an unknown string throws IOException; writing a
 * null value writes JSON null.
 */
package com.obvovan.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class EnumTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> rawType = typeToken.getRawType();
        TypeAdapter adapter = null;
        // Enum.class itself is skipped; for any non-enum type this returns null, so Gson goes on
        // to its other factories.
        if (Enum.class.isAssignableFrom(rawType) && rawType != Enum.class) {
            // constants with a body are subclasses of their enum
            if (!rawType.isEnum()) {
                // The superclass is the declaring enum, whose getEnumConstants lists its
                // constants.
                rawType = rawType.getSuperclass();
            }
            adapter = new EnumAdapter(rawType);
        }
        return adapter;
    }

    static final class EnumAdapter<T extends Enum<T>> extends TypeAdapter {
        private final Map<String, T> nameToConstant = new HashMap<>();
        private final Map<T, String> constantToName = new HashMap<>();

        @Override
        public final Object read(JsonReader in) throws IOException {
            Enum<?> value = null;

            // The null token is consumed before the IOException is thrown.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                throw new IOException("enum is null");
            }
            // Lookup is exact and case-sensitive. Example: @SerializedName(value = "f", alternate
            // = {"w"}) on FEMALE maps both "f" and "w" to FEMALE, while write emits "f".
            value = nameToConstant.get(in.nextString());

            if (value == null) {
                throw new IOException("enum is null");
            }

            return value;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void write(JsonWriter out, Object value) throws IOException {
            T t = (T) value;
            out.value(t == null ? null : constantToName.get(t));
        }

        public EnumAdapter(Class<T> cls) {
            try {
                for (T constant : cls.getEnumConstants()) {
                    String name = constant.name();
                    // Each enum constant is a public field with its own name, so getField finds
                    // it; the AssertionError marks the missing case as impossible.
                    SerializedName annotation = cls.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                        String[] alternates = annotation.alternate();
                        int length = alternates.length;
                        for (int i = 0; i < length; i++) {
                            nameToConstant.put(alternates[i], constant);
                        }
                    }
                    // When two constants share a key, the later-declared one wins because put
                    // replaces the earlier entry.
                    nameToConstant.put(name, constant);
                    constantToName.put(constant, name);
                }
            } catch (NoSuchFieldException e) {
                throw new AssertionError(e);
            }
        }
    }
}
