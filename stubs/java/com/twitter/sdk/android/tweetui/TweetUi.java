// Stand-in for the tweet UI kit started with the Twitter kit: a plain kit.
package com.twitter.sdk.android.tweetui;

import io.fabric.sdk.android.Kit;

public class TweetUi extends Kit {
}
