// Stand-in for Twitter Kit's TwitterCore kit (not served). Sign-in is not available: a plain kit.
package com.twitter.sdk.android.core;

import sdk.kit.init.core.Component;

public class TwitterCore extends Component {
    public TwitterCore(TwitterAuthConfig authConfig) {
    }
}
