// Stand-in for Twitter Kit's TwitterAuthToken (not served). There is no key to sign with, so the
// token gives no headers.
package com.twitter.sdk.android.core;

import java.util.Collections;
import java.util.Map;

public class TwitterAuthToken extends AuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    @Override
    public Map<String, String> getAuthHeaders(TwitterAuthConfig authConfig, String method,
            String url, Map<String, String> postParams) {
        return Collections.emptyMap();
    }
}
