// Stand-in for Twitter Kit's AuthToken (not served): a token that can give request headers.
package com.twitter.sdk.android.core;

import java.util.Map;

public abstract class AuthToken {
    public abstract Map<String, String> getAuthHeaders(TwitterAuthConfig authConfig, String method,
            String url, Map<String, String> postParams);
}
