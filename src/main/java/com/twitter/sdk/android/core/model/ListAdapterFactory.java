package com.twitter.sdk.android.core.model;

import b.b.c.x;
import b.b.c.y;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Gson TypeAdapterFactory to substitute empty list for null list.
 */
public class ListAdapterFactory implements y {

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
                // Only List targets are adjusted. Other types return whatever the delegate
                // produced.
                if (List.class.isAssignableFrom(type.a())) {
                    if (obj == null) {
                        // A null list becomes an immutable empty list and any other list is
                        // wrapped read-only. Callers can skip null checks but cannot modify the
                        // result.
                        obj = (T) Collections.emptyList();
                    } else {
                        obj = (T) Collections.unmodifiableList((List) obj);
                    }
                }
                return obj;
            }
        };
    }
}
