package com.twitter.sdk.android.core;

import android.text.TextUtils;

import c.a.a.a.l.f.g;

/**
 * Contains Twitter session specific information and credentials.
 */
public class TwitterSession extends l<TwitterAuthToken> {
    @b.b.c.z.b_2("user_name")
    private String userName;

    public String getUserName() {
        return userName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a TwitterSession.
        if (o == null || TwitterSession.class != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        TwitterSession that = (TwitterSession) o;

        if (userName != null ? !userName.equals(that.userName) : that.userName != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds userName into the superclass hash so that equal sessions hash equally. A null
        // userName contributes 0.
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        return result;
    }

    protected TwitterSession() {
        super(null, 0L);
    }

    /**
     * Implementation of the {@link g} interface for sessions.
     */
    static class SessionSerializer implements g<TwitterSession> {
        private final b.b.c.f gson;

        public SessionSerializer() {
            gson = new b.b.c.f();
        }

        @Override
        public String a(TwitterSession sessionObject) {
            // A session whose a() is null serializes to "". A Gson failure also gives "", so
            // callers cannot tell the two cases apart.
            if (sessionObject == null || sessionObject.a() == null) {
                return "";
            }
            try {
                return gson.a(sessionObject);
            } catch (Exception ex) {
                c.a.a.a.b_2.g().d("Twitter", ex.getMessage());
                return "";
            }
        }

        @Override
        public TwitterSession a(String sessionString) {
            // Null or empty input and parse failures all yield null, never an exception.
            if (!TextUtils.isEmpty(sessionString)) {
                try {
                    return gson.a(sessionString, TwitterSession.class);
                } catch (Exception ex) {
                    c.a.a.a.b_2.g().d("Twitter", ex.getMessage());
                }
            }
            return null;
        }
    }
}
