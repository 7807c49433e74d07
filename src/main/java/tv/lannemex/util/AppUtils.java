/*
 * Static helpers shared across screens. It holds process-wide caches: a concurrent bitmap map and
 * ReplaceableLists of API models that are refilled in place. Other helpers build spinner
 * animations and a background colour chosen by isLargeScreenLandscape, resize text views from the
 * font levels in AppSettings, map levels to menu ids, switch the locale from the language setting,
 * convert dp to pixels, read asset files as text and delete the cache directory tree.
 */
package tv.lannemex.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import tv.api.provider.Model;
import tv.lannemex.R;
import tv.lannemex.model.ArticleModel;
import tv.lannemex.model.BroadcastModel;
import tv.lannemex.model.Category;
import tv.lannemex.model.IntRange;
import tv.lannemex.model.ProgramScheduleDates;
import tv.lannemex.model.Topic;

public class AppUtils {
    public static int defaultLimit = 100;

    // Cleared after application restart
    // Bitmaps
    public static ConcurrentHashMap<String, Bitmap> bitmapCache = new ConcurrentHashMap<>();
    // TV API
    public static ReplaceableList<Model> homeModels = new ReplaceableList<>();
    /**
     * Each list is one shared instance; refilling it through replaceContents means references held
     * elsewhere see the new contents.
     */
    public static ReplaceableList<Model> programModels = new ReplaceableList<>();
    public static ReplaceableList<Model> galleryModels = new ReplaceableList<>();
    public static ReplaceableList<Model> categoryModels = new ReplaceableList<>();
    public static ReplaceableList<Model> articleModels = new ReplaceableList<>();
    public static ReplaceableList<Model> programArticleModels = new ReplaceableList<>();
    public static ReplaceableList<Model> epgModels = new ReplaceableList<>();
    public static ReplaceableList<Model> programAnnouncementModels = new ReplaceableList<>();
    public static ReplaceableList<BroadcastModel> broadcastModels = new ReplaceableList<>();
    public static ReplaceableList<ArticleModel> articles = new ReplaceableList<>();
    public static ReplaceableList<ArticleModel> articleCache = new ReplaceableList<>();
    public static ReplaceableList<Category> categories = new ReplaceableList<>();
    public static ReplaceableList<ProgramScheduleDates> scheduleDates = new ReplaceableList<>();
    public static ReplaceableList<Topic> programItems = new ReplaceableList<>();

    /**
     * Turns from 360 to 0 degrees, counter-clockwise, once every 2000 ms around the view's centre,
     * repeating until cancelled.
     */
    public static RotateAnimation createSlowRotation() {
        RotateAnimation rotate = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        return rotate;
    }

    /**
     * Turns clockwise at one turn per 1000 ms, twice as fast as createSlowRotation, also around
     * the centre and without end.
     */
    public static RotateAnimation createFastRotation() {
        final RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        return rotate;
    }

    public static RotateAnimation createSpinAnimation(Context context) {
        if (isLargeScreenLandscape(context)) {
            return createSlowRotation();
        }
        return createFastRotation();
    }

    /**
     * resizeTexts reads min as the current level and max as the previous one, so the arguments
     * must be passed in this order.
     */
    public static IntRange createTextScale(Context context) {
        int fontSize = AppSettings.getFontSize(context);
        int previousFontSize = AppSettings.getPreviousFontSize(context);
        return new IntRange(fontSize, previousFontSize);
    }

    public static boolean isLargeScreenLandscape(Context context) {
        // Masking leaves only the size class; the >= test accepts large and xlarge screens, and
        // orientation and size must both match.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void updateLanguage(Context context) {
        int language = AppSettings.getLanguage(context);
        LocalizedStrings.initialize(context);
        // Language 0 selects "hr" and any other value "en", following the 0/1 encoding from
        // AppSettings.
        LocaleHelper.setLocale(context, language == 0 ? "hr" : "en");
    }

    public static void clearCache(Context context) {
        try {
            // Removes the cache directory itself along with its contents; failures are printed and
            // ignored, and the boolean result is discarded.
            deleteRecursively(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resizeTexts(Context context, ArrayList<TextView> textViews, boolean fontSizeDown, IntRange sizes) {
        if (context == null) {
            return;
        }

        // Without an explicit range the current and previous levels come from the saved settings.
        if (sizes == null) {
            sizes = createTextScale(context);
        }

        int current = sizes.min;
        int before = sizes.max;

        int factor = current;
        // When fontSizeDown is false the factor is the current level itself, otherwise the
        // difference from the previous level. Example: current 0, previous 1, fontSizeDown true
        // gives factor -1, so 16 dp text becomes 13 dp; current 1 with fontSizeDown false turns 16
        // dp into 19 dp.
        if (fontSizeDown) {
            factor -= before;
        }
        int fontSize = 3 * factor;
        for (TextView textView : textViews) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // getTextSize returns pixels, so dividing by density converts back to dp before the
            // offset is added; the offset applies to the view's present size, so repeated calls
            // accumulate.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textView.getTextSize()
                    / metrics.density + fontSize);
        }
    }

    public static int getBackgroundColor(Context context) {
        if (isLargeScreenLandscape(context)) {
            return Color.parseColor("#dbdbdb");
        } else {
            return Color.parseColor("#FfffFF");
        }
    }

    /**
     * Levels outside -1..2 return 0, which Android treats as no resource.
     */
    public static int getFontSizeMenuId(Context context) {
        int currentSize = AppSettings.getFontSize(context);
        switch (currentSize) {
            case -1:
                return R.id.menu_small_fontsize;
            case 0:
                return R.id.menu_medium_fontsize;
            case 1:
                return R.id.menu_bih_fontsize;
            case 2:
                return R.id.menu_extrabig_fontsize;
            default:
                break;
        }
        return 0;
    }

    public static String getYoutubeThumbnail(String url) {
        // Every {0} in the template is replaced by the argument exactly as given.
        return ApiUrls.youtubeThumbnailUrl.replace("{0}", url);
    }

    public static int dpToPx(Context context, int valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates, so 3 dp at density 1.5 gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Returns the same text printStackTrace would write, causes included, as one string.
     */
    public static String stackTraceToString(Exception exception) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        exception.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }

    public static String readAsset(String relativeUrl, Context context)
            throws IOException {

        InputStream input = null;
        InputStreamReader isReader = null;
        BufferedReader reader = null;
        StringBuilder body = new StringBuilder();

        try {
            input = context.getResources().getAssets()
                    .open(relativeUrl, AssetManager.ACCESS_RANDOM);

            isReader = new InputStreamReader(input);
            reader = new BufferedReader(isReader);
            String line;

            // readLine strips line endings, so every line, the last included, gets CRLF appended
            // whatever the file's own endings were.
            while ((line = reader.readLine()) != null) {
                body.append(line + "\r\n");
            }

        } catch (Exception e) {
            // Any failure, including a missing asset, reaches callers as an IOException wrapping
            // the cause.
            throw new IOException(e);
        } finally {
            // Errors from closing are swallowed so they cannot replace the result or the exception
            // already thrown.
            try {
                if (isReader != null)
                    isReader.close();
                if (input != null)
                    input.close();
                if (reader != null)
                    reader.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return body.toString();
    }

    /**
     * Deletes all files and directories under dir.
     *
     * @param dir - directory to delete.
     * @return - if returned true, dir has been successfully deleted.
     */
    public static boolean deleteRecursively(File dir) {
        // Children go first because File.delete only removes empty directories; deletion stops at
        // the first failure, leaving later entries in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            // Null, or a path that is neither directory nor file, returns false.
            return false;
        }
    }
}
