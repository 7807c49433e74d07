// Stand-in for Twitter Kit's Session (not served): an auth token and a user id.
package com.twitter.sdk.android.core;

public class Session<T extends AuthToken> {
    private final T authToken;
    /**
     * No getId() here, unlike Twitter Kit's Session, so the id is kept but never read.
     */
    private final long id;

    public Session(T authToken, long id) {
        this.authToken = authToken;
        this.id = id;
    }

    public T getAuthToken() {
        return authToken;
    }
}
