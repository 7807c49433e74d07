package com.twitter.sdk.android.core.model;

/**
 * Adds media fields to a URL entity. Offsets and url are inherited.
 */
public class MediaEntity extends UrlEntity {
    @b.b.c.z.b_2("type")
    public String type;

    @b.b.c.z.b_2("media_url_https")
    public String mediaUrlHttps;
}
