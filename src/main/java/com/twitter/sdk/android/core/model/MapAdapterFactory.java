/*
 * Does for maps what the list factory does for lists. When the requested type is a Map, reads come
 * back unmodifiable, and a null result is replaced by an empty map. Writing is delegated
 * unchanged. All other types pass through the delegate's read untouched.
 */
package com.twitter.sdk.android.core.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Gson TypeAdapterFactory to substitute empty map for null map.
 */
public class MapAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        // Asks Gson for the adapter that would apply if this factory were absent, so the wrapper
        // never wraps itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T obj = delegate.read(in);
                if (Map.class.isAssignableFrom(type.getRawType())) {
                    if (obj == null) {
                        // For example, a field holding JSON null reads as an empty map, so callers
                        // can iterate it without a null check.
                        obj = (T) Collections.emptyMap();
                    } else {
                        obj = (T) Collections.unmodifiableMap((Map) obj);
                    }
                }
                return obj;
            }
        };
    }
}
