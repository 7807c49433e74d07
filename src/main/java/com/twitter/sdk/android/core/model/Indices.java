package com.twitter.sdk.android.core.model;

import java.util.List;

/**
 * Expects a list of at least two entries, start then end. A shorter list throws on access.
 */
class Indices { // package private class
    @b.b.c.z.b_2("indices")
    public List<Integer> indices;

    public int getEnd() {
        return indices.get(1);
    }

    public int getStart() {
        return indices.get(0);
    }
}
