/*
 * Keeps user preferences in static fields mirrored from the default SharedPreferences. Getters
 * that take a Context call ensureInitialized, which loads the preferences once on first use; after
 * that the static copies are served and stay in step only through the writers here. readValues
 * turns stored strings into numbers: font size names become levels -1 to 2 and the language string
 * becomes 1 or 0. Writers update both the stored value and the in-memory copy and commit
 * synchronously.
 */
package tv.lannemex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class AppSettings {
    /**
     * Set only by initialize; its null state is what triggers lazy loading in ensureInitialized.
     */
    static SharedPreferences prefs;
    private static int fontSize = 0;
    private static int previousFontSize = 0;
    /**
     * 1 when the stored language string is "cyrilic", 0 for any other value; ApiUrls picks its
     * host from this.
     */
    private static int language = 1;

    private static boolean videoDataUsage = true;

    private static boolean showMain = true;
    private static boolean showArticle = true;
    private static boolean pushEnabled = true;
    private static boolean firstStart = true;

    private static boolean helpScreen = false;

    public static void initialize(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        readValues(prefs);
    }

    /**
     * Refreshes the static copies from the given preferences but leaves prefs unset, so the next
     * Context getter still runs initialize and rereads the default preferences.
     */
    public static void load(SharedPreferences preferences){
        readValues(preferences);
    }

    private static void ensureInitialized(Context context){
        if(prefs == null){
            initialize(context);
        }
    }

    public static int getFontSize(Context context){
        ensureInitialized(context);
        return fontSize;
    }

    public static int getLanguage(Context context){
        ensureInitialized(context);
        return language;
    }

    public static int getPreviousFontSize(Context context){
        ensureInitialized(context);
        return previousFontSize;
    }

    public static void applyHelpScreen(Context context){
        ensureInitialized(context);
        Editor editor = prefs.edit();
        editor.putBoolean("main", helpScreen);
        editor.putBoolean("article", helpScreen);
        showMain = helpScreen;
        showArticle = helpScreen;
        editor.commit();
    }

    /**
     * Unlike the Context getters it skips ensureInitialized, so prefs must already have been set
     * by an earlier initialize.
     */
    public static void setFirstStartDone(){
        firstStart = false;
        Editor editor = prefs.edit();
        editor.putBoolean("firstStart", false);
        editor.commit();
    }

    private static void readValues(SharedPreferences preferences){
        String fontSizeString = preferences.getString("fontsize", "medium");
        String[] availableFontSizes = new String[]{"small", "medium", "large", "extralarge"};
        // Each name maps to its index minus one, e.g. "large" at index 2 gives level 1; an
        // unrecognised string matches nothing and leaves both font fields unchanged.
        for (int i = 0; i < availableFontSizes.length; i++) {
            if (fontSizeString.equals(availableFontSizes[i])) {
                // Keeps the level held before this read, which AppUtils.resizeTexts uses to
                // compute a size difference.
                previousFontSize = fontSize;
                fontSize = i - 1;
            }
        }
        String languageString = preferences.getString("language", "cyrilic");
        // Any string other than "cyrilic", including unexpected ones, selects language 0.
        if (languageString.equals("cyrilic")) {
            language = 1;
        } else {
            language = 0;
        }

        helpScreen = preferences.getBoolean("helpscreen", true);
        videoDataUsage = preferences.getBoolean("videodatausage", true);
        showMain = preferences.getBoolean("main", true);
        pushEnabled = preferences.getBoolean("pushpreference", true);
        showArticle = preferences.getBoolean("article", true);
        firstStart = preferences.getBoolean("firstStart", true);
    }

    public static boolean isPushEnabled(Context context, String key){
        ensureInitialized(context);
        // Only the "pushpreference" key reports the cached flag; any other key yields false.
        if (key.equals("pushpreference")) {
            return pushEnabled;
        }
        return false;
    }

    public static void dismissScreen(Context context, String key) {
        ensureInitialized(context);

        Editor editor = prefs.edit();
        editor.putBoolean(key, false);

        // Other keys are still written as false in storage but change no in-memory flag.
        if (key.equals("main")) {
            showMain = false;
        } else if (key.equals("article")) {
            showArticle = false;
        }
        // Once both screens are dismissed the stored helpscreen flag is cleared too; the cached
        // helpScreen field keeps its value until the next read.
        if (!showMain && !showArticle) {
            editor.putBoolean("helpscreen", false);
        }
        editor.commit();
    }

    public static boolean isCyrillicLanguage(Context context, String key){
        ensureInitialized(context);
        // Reads storage directly instead of the cached language field, so it reflects writes made
        // after the first load.
        return prefs.getString("language", "cyrilic").equals("cyrilic");
    }

    public static boolean isVideoDataUsage(Context context){
        ensureInitialized(context);
        return videoDataUsage;
    }

    public static boolean isFirstStart(){
        return firstStart;
    }

    /**
     * Shifts the current level into previousFontSize so text can be resized relative to the last
     * level.
     */
    private static void updateFontSize(int value) {
        previousFontSize = fontSize;
        fontSize = value;
    }

    public static void saveFontSize(int value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String fontsize = "medium";

        // Values outside -1..2 keep the "medium" default in storage, yet updateFontSize still
        // caches the raw value: 5 is stored as medium but returned as 5 until the next read.
        switch (value) {
            case -1: // small
                fontsize = "small";
                break;
            case 0: // medium
                fontsize = "medium";
                break;
            case 1: // large
                fontsize = "large";
                break;
            case 2: // extralarge
                fontsize = "extralarge";
                break;
        }

        Editor edit = prefs.edit();
        edit.putString("fontsize", fontsize);
        edit.commit();

        updateFontSize(value);
    }

    /**
     * Keys other than "main" and "article" report false.
     */
    public static boolean isSectionShown(Context context, String key) {
        ensureInitialized(context);
        if (key.equals("main")) {
            return showMain;
        } else if (key.equals("article")) {
            return showArticle;
        }
        return false;
    }
}
