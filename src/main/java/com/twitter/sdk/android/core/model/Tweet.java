/*
 * Immutable Tweet model that keeps only the creation time, entities, id, text and author out of
 * its many constructor arguments. Identity is the numeric id alone: equals and hashCode ignore
 * every other field, so two Tweet objects with the same id count as one in sets and maps.
 */
package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tweet.
 */
public class Tweet {

    /** Time when this Tweet was created */
    @SerializedName("created_at")
    public final String createdAt;

    /** Entities of the Tweet. */
    @SerializedName("entities")
    public final Entities entities;

    /** ID of the Tweet */
    @SerializedName("id")
    public final long id;

    /** Text of the Tweet */
    @SerializedName("text")
    public final String text;

    /** User who posted this Tweet */
    @SerializedName("user")
    public final User user;

    /**
     * Only five of the arguments are stored in fields; the rest are accepted and not kept.
     */
    public Tweet(
            EmptyModel video,
            String createdAt,
            Object currentUserRetweet,
            Entities entities,
            Integer favoriteCount,
            boolean favorited,
            String filterLevel,
            long id,
            String idStr,
            String inReplyToScreenName,
            long inReplyToStatusId,
            String inReplyToStatusIdStr,
            long inReplyToUserId,
            String inReplyToUserIdStr,
            String lang,
            Coordinates coordinates,
            boolean possiblySensitive,
            Object scopes,
            int retweetCount,
            boolean retweeted,
            Tweet retweetedStatus,
            String source,
            String text,
            boolean truncated,
            User user,
            boolean withheldCopyright,
            List<String> withheldInCountries,
            String withheldScope
    ) {
        this.createdAt = createdAt;
        this.entities = entities;
        this.id = id;
        this.text = text;
        this.user = user;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Because this uses instanceof, an instance of a subclass with the same id compares equal
        // to a Tweet.
        if (obj instanceof Tweet) {
            return this.id == ((Tweet) obj).id;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of the id. Two ids that differ only above bit 31 share a
        // hash, and equals still tells them apart.
        return (int) id;
    }

}
