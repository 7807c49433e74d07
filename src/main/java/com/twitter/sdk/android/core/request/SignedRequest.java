package com.twitter.sdk.android.core.request;

import android.text.TextUtils;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.Session;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Contains all the signed request credentials.
 */
public class SignedRequest {
    private final String method;
    private final String url;
    private final TwitterAuthConfig authConfig;
    private final Session session;
    private final String userAgent;
    private final Map<String, String> params;

    public SignedRequest(String method, String url, TwitterAuthConfig authConfig,
            Session session, String userAgent, Map<String, String> params) {
        this.method = method;
        this.url = url;
        this.authConfig = authConfig;
        this.session = session;
        this.userAgent = userAgent;
        this.params = params;
    }

    /**
     * Gets the authorization headers for this request.
     *
     * @return headers
     */
    public Map<String, String> getAuthHeaders() {
        // Without a session, or when its getAuthToken() is null, the request carries no authorization
        // headers at all.
        if (session != null && session.getAuthToken() != null) {
            return session.getAuthToken().getAuthHeaders(authConfig, getMethod(), url, getParams());
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Gets extra headers to be included before authorization headers when building this request.
     *
     * @return extra headers
     */
    protected Map<String, String> getExtraHeaders() {
        // Subclasses may override this. These entries go in first, so User-Agent and authorization
        // headers overwrite any entry with the same name.
        return Collections.emptyMap();
    }

    /**
     * Gets all the headers for this request.
     *
     * @return headers
     */
    public final Map<String, String> getHeaders() {
        // Insertion order sets precedence: extra headers, then User-Agent, then auth headers.
        final HashMap<String, String> headers = new HashMap<>();
        headers.putAll(getExtraHeaders());

        // A null or empty userAgent keeps any User-Agent supplied by getExtraHeaders.
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }

        headers.putAll(getAuthHeaders());

        return headers;
    }

    /**
     * Gets request method.
     *
     * @return request method
     */
    protected String getMethod() {
        return method;
    }

    /**
     * Gets request params associated with this request.
     *
     * @return request params
     */
    protected Map<String, String> getParams() {
        return params;
    }
}
