// Stand-in for Twitter Kit's TwitterException (not served): the failure TweetUtils reports.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
