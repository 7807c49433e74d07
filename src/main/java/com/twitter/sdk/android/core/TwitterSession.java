/*
 * Holds a Twitter session that adds a user name to the token-bearing base Session, and converts it
 * to and from JSON text for storage. Equality and hashing combine the base Session's result with
 * userName, so two sessions match only when both parts agree. SessionSerializer uses one Gson
 * instance for both directions. It logs failures through Fabric at debug level and returns "" or
 * null instead of throwing.
 */
package com.twitter.sdk.android.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import io.fabric.sdk.android.services.persistence.SerializationStrategy;

import io.fabric.sdk.android.Fabric;

/**
 * Contains Twitter session specific information and credentials.
 */
public class TwitterSession extends Session<TwitterAuthToken> {
    /**
     * Gson reads this from the "user_name" JSON key on deserialize and writes it back under the
     * same key.
     */
    @SerializedName("user_name")
    private String userName;

    public String getUserName() {
        return userName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison rather than instanceof, so an instance of a subclass never equals
        // a TwitterSession.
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
        // A null userName contributes 0, which matches equals treating two null names as equal.
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        return result;
    }

    /**
     * Gives Gson a no-argument constructor; Gson then overwrites the fields that are present in
     * the JSON.
     */
    protected TwitterSession() {
        super(null, 0L);
    }

    /**
     * Implementation of the {@link SerializationStrategy} interface for sessions.
     */
    static class SessionSerializer implements SerializationStrategy<TwitterSession> {
        private final Gson gson;

        public SessionSerializer() {
            gson = new Gson();
        }

        @Override
        public String serialize(TwitterSession sessionObject) {
            // A session whose getAuthToken() is null serializes to "". A Gson failure also gives "",
            // so callers cannot tell the two cases apart.
            if (sessionObject == null || sessionObject.getAuthToken() == null) {
                return "";
            }
            try {
                return gson.toJson(sessionObject);
            } catch (Exception ex) {
                Fabric.getLogger().d("Twitter", ex.getMessage());
                return "";
            }
        }

        @Override
        public TwitterSession deserialize(String sessionString) {
            if (!TextUtils.isEmpty(sessionString)) {
                try {
                    // Malformed JSON ends in the catch below and yields null, the same result as
                    // empty input.
                    return gson.fromJson(sessionString, TwitterSession.class);
                } catch (Exception ex) {
                    Fabric.getLogger().d("Twitter", ex.getMessage());
                }
            }
            return null;
        }
    }
}
