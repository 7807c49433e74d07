// Stand-in for the kit start-up library (Fabric): init starts the kits it is given, the logger
// writes to android.util.Log. Nothing is reported anywhere; no data leaves the app.
package sdk.kit.init.core;

import android.content.Context;
import android.util.Log;

public class AppInitializer {
    private static final Logger LOGGER = new Logger();

    public static AppInitializer init(Context context, Component... components) {
        for (Component component : components) {
            LOGGER.d("AppInitializer", "Starting " + component.getClass().getSimpleName());
            component.onStart(context);
        }
        return new AppInitializer();
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /** Only builds; the kits start in init. */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setComponents(Component[] components) {
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            return this;
        }

        public AppInitializer build() {
            return new AppInitializer();
        }
    }

    public static class Logger {
        public void d(String tag, String message) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
