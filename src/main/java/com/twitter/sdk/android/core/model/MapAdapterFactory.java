package com.twitter.sdk.android.core.model;

import b.b.c.x;
import b.b.c.y;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Gson TypeAdapterFactory to substitute empty map for null map.
 */
public class MapAdapterFactory implements y {

    @Override
    public <T> x<T> a(b.b.c.f gson, final b.b.c.b0.a_2<T> type) {
        final x<T> delegate = gson.a(this, type);
        return new x<T>() {
            @Override
            public void a(b.b.c.c0.c_2 out, T value) throws IOException {
                // Writing is passed through unchanged. Only reading is adjusted.
                delegate.a(out, value);
            }

            @Override
            public T a(b.b.c.c0.a_2 in) throws IOException {
                T obj = delegate.a(in);
                // Only Map targets are adjusted. Other types return whatever the delegate
                // produced.
                if (Map.class.isAssignableFrom(type.a())) {
                    if (obj == null) {
                        // A null map becomes an immutable empty map and any other map is wrapped
                        // read-only. Callers can skip null checks but cannot modify the result.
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
