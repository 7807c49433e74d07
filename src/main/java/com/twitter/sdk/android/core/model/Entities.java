package com.twitter.sdk.android.core.model;

import java.util.List;

/**
 * Contain entities.
 */
public class Entities {

    /** Url entities */
    @b.b.c.z.b_2("urls")
    public List<UrlEntity> urls;

    /** Media entities */
    @b.b.c.z.b_2("media")
    public List<MediaEntity> media;
}
