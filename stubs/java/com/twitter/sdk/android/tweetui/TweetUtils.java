// Stand-in for Twitter Kit tweet-ui's TweetUtils (not served): loadTweet fetches one tweet's JSON
// over HTTP from baseUrl and reports on the main thread.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.model.ListAdapterFactory;
import com.twitter.sdk.android.core.model.MapAdapterFactory;
import com.twitter.sdk.android.core.model.Tweet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class TweetUtils {
    /** The API base the tweet is requested from. A placeholder: tests and the start point it at the stand-in server. */
    public static String baseUrl = "https://api.tweets.example/1.1/";

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new ListAdapterFactory())
            .registerTypeAdapterFactory(new MapAdapterFactory())
            .create();

    private TweetUtils() {
    }

    public static void loadTweet(final long tweetId, final LoadCallback<Tweet> cb) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String url = baseUrl + "statuses/show.json?id=" + tweetId;
        // One new thread per call and a request with no auth header; Twitter Kit's loadTweet goes
        // through its API client with a guest session.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Tweet tweet = GSON.fromJson(read(url), Tweet.class);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.success(tweet);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.failure(new TwitterException("Could not load tweet " + tweetId, e));
                        }
                    });
                }
            }
        }).start();
    }

    private static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
