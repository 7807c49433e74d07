/*
 * Adds the link and its display text to the offsets inherited from Indices.
 */
package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

public class UrlEntity extends Indices {
    @SerializedName("url")
    public String url;

    @SerializedName("display_url")
    public String displayUrl;
}
