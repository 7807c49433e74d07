/*
 * Package-private base that gives entity models their start and end offsets, read from a
 * two-element "indices" JSON array.
 */
package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class Indices { // package private class
    @SerializedName("indices")
    public List<Integer> indices;

    public int getEnd() {
        return indices.get(1);
    }

    public int getStart() {
        return indices.get(0);
    }
}
