package com.twitter.sdk.android.core.model;

import java.io.Serializable;

/**
 * User.
 */
public class User implements Serializable {

    /**
     * Every field is a String or a boolean, so the whole object serializes.
     */
    @b.b.c.z.b_2("email")
    public String email;

    @b.b.c.z.b_2("name")
    public String name;

    @b.b.c.z.b_2("profile_image_url_https")
    public String profileImageUrlHttps;

    @b.b.c.z.b_2("screen_name")
    public String screenName;

    @b.b.c.z.b_2("verified")
    public boolean verified;
}
