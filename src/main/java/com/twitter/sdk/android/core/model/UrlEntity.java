package com.twitter.sdk.android.core.model;

/**
 * Start and end offsets come from the inherited "indices" field.
 */
public class UrlEntity extends Indices {
    @b.b.c.z.b_2("url")
    public String url;

    @b.b.c.z.b_2("display_url")
    public String displayUrl;
}
