// Stand-in for the kit start-up library (Fabric): with logs the kits it is given, the logger
// writes to android.util.Log. Nothing is reported anywhere; no data leaves the app.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static final Logger LOGGER = new Logger();

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            LOGGER.d("Fabric", "Starting " + kit.getClass().getSimpleName());
        }
        return new Fabric();
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /** Only builds; the kits start in with. */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            // Kits and debuggable are ignored here; the library's builder keeps them for the
            // Fabric it builds.
            return this;
        }

        public Builder debuggable(boolean enabled) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }

    public static class Logger {
        public void d(String tag, String message) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
