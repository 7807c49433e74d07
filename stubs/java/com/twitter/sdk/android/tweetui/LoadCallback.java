// Stand-in for Twitter Kit tweet-ui's LoadCallback (not served): what TweetUtils.loadTweet reports to.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.TwitterException;

public interface LoadCallback<T> {
    void success(T result);

    void failure(TwitterException exception);
}
