/*
 * Adds the media "type" and the HTTPS media URL to a URL entity's link and offsets.
 */
package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

public class MediaEntity extends UrlEntity {
    @SerializedName("type")
    public String type;

    @SerializedName("media_url_https")
    public String mediaUrlHttps;
}
