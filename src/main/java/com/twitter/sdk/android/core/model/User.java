/*
 * Gson-mapped user profile holding the name, screen name, email, HTTPS avatar URL and verified
 * flag; being Serializable, it can pass through Java serialization.
 */
package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * User.
 */
public class User implements Serializable {

    @SerializedName("email")
    public String email;

    @SerializedName("name")
    public String name;

    @SerializedName("profile_image_url_https")
    public String profileImageUrlHttps;

    @SerializedName("screen_name")
    public String screenName;

    @SerializedName("verified")
    public boolean verified;
}
