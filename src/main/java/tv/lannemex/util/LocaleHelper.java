/*
 * Switches the app's language at run time. The stored language setting picks a code, which becomes
 * the JVM default locale and is written into the context's resources. A context built on that
 * configuration is returned for the caller to use instead of the old one, and wrap takes the same
 * path.
 */
package tv.lannemex.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Applies the stored language's locale: language 0 (Latin) is "hr", any other value "en", the
 * same mapping as AppUtils.updateLanguage.
 */
public class LocaleHelper {

    public static Context setLocale(Context context) {
        return setLocale(context, AppSettings.getLanguage(context) == 0 ? "hr" : "en");
    }

    public static Context wrap(Context context) {
        return setLocale(context);
    }

    /**
     * Updates the default locale and the context's resources in place, and returns a context
     * carrying the new configuration (the same context before API 17).
     */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // The current configuration is copied so that only the locale differs. From API 17 the
        // returned context carries it; older systems rely on the in-place update alone.
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context.createConfigurationContext(config);
        }
        return context;
    }
}
