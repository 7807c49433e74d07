package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Contain entities.
 */
public class Entities {

    /** Url entities */
    @SerializedName("urls")
    public List<UrlEntity> urls;

    /** Media entities */
    @SerializedName("media")
    public List<MediaEntity> media;
}
