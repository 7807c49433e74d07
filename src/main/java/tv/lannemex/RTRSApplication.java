/*
 * Sets up app-wide state. It loads the native library that supplies the Twitter consumer key and
 * secret, and passes the context returned by LocaleHelper.setLocale to the superclass. It applies
 * the locale again on configuration changes and starts Crashlytics and the Twitter kits through
 * Fabric.
 */
package tv.lannemex;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.twitter.sdk.android.tweetui.TweetUi;

import io.fabric.sdk.android.Fabric;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import tv.lannemex.util.LocaleHelper;

public class RTRSApplication extends Application {

    static {
        // Loaded in a static initializer so the native methods below are bound before onCreate
        // calls them.
        System.loadLibrary("DeveloperKeys");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied at attach time so resources loaded by the application from then on
        // use it.
        super.attachBaseContext(LocaleHelper.setLocale(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is applied again after the superclass handles the change.
        LocaleHelper.setLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The keys come from the native library. The auth config must exist before
        // Fabric.with receives it.
        String CONSUMER_KEY = getTweeterConsumerKey();
        String CONSUMER_SECRET = getTweeterConsumerSecretKey();
        TwitterAuthConfig authConfig = new TwitterAuthConfig(CONSUMER_KEY, CONSUMER_SECRET);
        Fabric.Builder builder = new Fabric.Builder(this);
        builder.kits(new Crashlytics());
        builder.debuggable(true);
        builder.build();
        Fabric.with(this, new TwitterCore(authConfig),
                new TweetUi());
    }

    public native String getTweeterConsumerKey();

    public native String getTweeterConsumerSecretKey();
}
