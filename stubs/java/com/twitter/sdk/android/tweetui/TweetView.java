// Stand-in for Twitter Kit tweet-ui's TweetView (not served): shows the tweet's user name, screen
// name and text.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.model.Tweet;

public class TweetView extends LinearLayout {
    public TweetView(Context context, Tweet tweet) {
        super(context);
        // Only name, screen name and text; Twitter Kit's TweetView also shows the avatar,
        // timestamp and media.
        setOrientation(VERTICAL);
        addLine(tweet.user.name);
        addLine("@" + tweet.user.screenName);
        addLine(tweet.text);
    }

    private void addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        addView(line);
    }
}
