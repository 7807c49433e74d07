// Stand-in for Twitter Kit's TwitterCore kit (not served). Sign-in is not available: a plain kit.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {
    /**
     * The config is ignored; Twitter Kit's TwitterCore keeps it for signing in.
     */
    public TwitterCore(TwitterAuthConfig authConfig) {
    }
}
