/*
 * Settings screen that reports back whether the language or font size changed, and shows and
 * clears the size of the app's cache directory. From Honeycomb on it shows CacheSettingsFragment
 * under an AppCompat action bar. Below that it loads the preferences from XML itself, listens for
 * changes and wires the cache entry, whose click deletes the cache files and refreshes its title.
 * Back and the home button both finish with RESULT_OK and the two change flags as extras.
 */
package tv.lannemex.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import java.io.File;
import java.text.DecimalFormat;

import tv.lannemex.R;
import tv.lannemex.fragments.CacheSettingsFragment;
import tv.lannemex.util.AppSettings;
import tv.lannemex.util.LocalizedStrings;
import tv.lannemex.util.AppUtils;

public class RTRSPreferences extends BasePreferenceActivity implements OnSharedPreferenceChangeListener  {

    /**
     * In this class both flags are set only by onSharedPreferenceChanged and are never reset once
     * true.
     */
    public boolean localeChanged = false;
    public boolean fontChanged = false;

    private AppCompatDelegate delegate;

    private void clearCache() {
        File cacheDir = new File(getCacheDir(), "");
        File[] files = cacheDir.listFiles();

        // Deletes only direct entries of the cache directory; File.delete returns false for a
        // non-empty directory, and that result is ignored.
        for (File f: files) {
            f.delete();
        }

    }
    
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("localechanged", localeChanged);
        data.putExtra("fontchanged", fontChanged);
        // RESULT_OK is returned every time; the two extras tell the caller what, if anything,
        // changed.
        setResult(RESULT_OK, data);
        finish();
    }
    
    private String calculateCacheSize() {
        File cacheDir = new File(getCacheDir(), "");
        File[] files = cacheDir.listFiles();

        long size = 0;

        for (File f: files) {
            size += f.length();
        }

        // Casting before dividing keeps the fraction: 1,572,864 bytes gives 1.5, and "#.##" prints
        // "1.5", while 3,145,728 bytes gives 3.0 and prints "3".
        float mbSize = (float)size/1024/1024;

        return new DecimalFormat("#.##").format(mbSize);
    }
    
    /**
     * Created lazily with no callback and used here only to get the support action bar.
     */
    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }
    
    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult so the caller always receives the change flags.
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        AppUtils.updateLanguage(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getDelegate().getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(LocalizedStrings.translate(LocalizedStrings.actionSettings));
            actionBar.setLogo(getResources().getDrawable(R.drawable.ic_actionbar_logo));
            // The fragment replaces the whole content area, so no XML preferences are loaded by
            // the activity on this path.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new CacheSettingsFragment())
                    .commit();

        } else {
            
            addPreferencesFromResource(R.xml.rtrspreference);
            setTitle(LocalizedStrings.translate(LocalizedStrings.actionSettings));
            SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
            // Registered only below API 11; onDestroy unregisters under the same condition.
            preferences.registerOnSharedPreferenceChangeListener(this);

            final Preference cache = findPreference("cache");
            // The entry's title shows the cache size as soon as the screen opens.
            updateCacheSummary(cache);
            
            cache.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    clearCache();
                    updateCacheSummary(cache);
                    return true;
                }
                
            });
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
        }

        // Returns true for every item, so the superclass handler is never consulted.
        return true;
    }
 
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Every change reloads all settings from the preferences, whichever key changed.
        AppSettings.load(sp);
        
        if (key.equals("language"))
            localeChanged = true;
        if (key.equals("fontsize"))
            fontChanged = true;
        if (key.equals("helpscreen"))
            AppSettings.applyHelpScreen(this);
        
    }
 
    @Override
    protected void onDestroy(){
        super.onDestroy();
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Same version check as the registration in onCreate, so only a registered listener is
            // removed.
            SharedPreferences preferences = getPreferenceScreen().getSharedPreferences();
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }
    
    private void updateCacheSummary(Preference cache) {
        // Sets the entry's title, not its summary, to the translated label and size, for example
        // "<label>: 1.5 MB".
        cache.setTitle(String.format("%s: %s MB", 
        		LocalizedStrings.translate(LocalizedStrings.cachesize), calculateCacheSize()));
    }
    
}
